/*
 * Shows a bottom dialog with three linked wheels (city, county, pick-up point) and reports the
 * chosen point to a listener. onCreateView wires the wheels and loads either start points or, when
 * a start point id was passed in, the end points reachable from it. The loaded tree is kept in
 * addresses; cityPosition and countyPosition index into it, and the parser methods rebuild the
 * lower wheels from those indexes whenever an upper wheel stops. The city, county, address and
 * pointId fields always hold the current pick and are what Confirm reports.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.widget.TosGallery;
import cn.sinata.zbuser.custom.widget.WheelView;
import cn.sinata.zbuser.entity.Address;
import cn.sinata.zbuser.entity.AddressItem;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class SelectAddressDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Wheels for the three levels; each one's end-of-fling event goes to mTosListener.
     */
    private WheelView wheel_city;
    private WheelView wheel_county;
    private WheelView wheel_address;
    private TextView cancel;
    private TextView determine;
    /**
     * Tree returned by the server: cities, each with counties, each with points; null until a
     * request succeeds.
     */
    private List<Address> addresses;

    /**
     * Flat rows shown by the wheels; county and address rows are cleared and refilled on every
     * re-parse.
     */
    private List<AddressItem> cityList = new ArrayList<>();
    private List<AddressItem> countyList = new ArrayList<>();
    private List<AddressItem> addressList = new ArrayList<>();
    /**
     * Indexes of the selected city and county in addresses, read by the parser methods.
     */
    private int cityPosition = 0;
    private int countyPosition = 0;
    /**
     * Current pick; Confirm reports only if all three are set and pointId is not -1.
     */
    private String city;
    private String county;
    private String address;
    /**
     * Cast to BaseActivity by the request subscribers, so it must be one.
     */
    private Context context;
    /**
     * -1 means no point has been picked yet, which blocks Confirm from reporting.
     */
    private int pointId = -1;
    /**
     * -1 selects start points; any other value loads end points for that start point.
     */
    private int startPointId = -1;

    public SelectAddressDialog() {

    }

    public SelectAddressDialog(Context context) {
        this.context = context;
    }

    public SelectAddressDialog(Context context, int startPointId) {
        this.context = context;
        this.startPointId = startPointId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Rebuilt by the system after its activity was recreated, it lacks what its caller gave
        // it, so it closes; the caller opens a new one when needed.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_select_address, null);

        cancel = view.findViewById(R.id.cancel);
        determine = view.findViewById(R.id.determine);
        wheel_city = view.findViewById(R.id.wheel_city);
        wheel_county = view.findViewById(R.id.wheel_county);
        wheel_address = view.findViewById(R.id.wheel_address);
        wheel_city.setOnEndFlingListener(mTosListener);
        wheel_county.setOnEndFlingListener(mTosListener);
        wheel_address.setOnEndFlingListener(mTosListener);
        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);

        // Without a start point the start points are listed, otherwise the end points reachable from it
        if (startPointId == -1) {
            // Both loaders fill the same fields and wheels, so only one of them runs per dialog.
            getStartPointList();
        } else {
            getEndPointList();
        }


        return view;
    }

    /**
     * Fills the city wheel, then derives the county and point wheels for city 0, county 0. Reads
     * index 0 at every level, so the response needs at least one city whose first county holds at
     * least one point.
     */
    private void getStartPointList() {
        HttpManager.getStartPointLists()
                .subscribe(new ResultDataSubscriber<List<Address>>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String msg, List<Address> addresses) {
                        SelectAddressDialog.this.addresses = addresses;
                        for (Address address : addresses) {
                            AddressItem cityItem = new AddressItem();
                            cityItem.setId(address.getId());
                            cityItem.setName(address.getName());
                            cityList.add(cityItem);
                        }
                        wheel_city.setAdapter(new WheelTextAdapter(cityList, 0));
                        wheel_city.setSelection(-1);
                        parserCountyList();
                        parserAddressList();
                        // Re-sets the names already set by the parsers and adds city, which the
                        // parsers never set.
                        city = addresses.get(0).getName();
                        county = addresses.get(0).getList().get(0).getName();
                        address = addresses.get(0).getList().get(0).getList().get(0).getPoint();
                        pointId = addresses.get(0).getList().get(0).getList().get(0).getPointId();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(getActivity(), msg);
                    }
                });
    }

    /**
     * Same flow as getStartPointList, but the request is keyed by startPointId; the inner check
     * repeats the caller's test.
     */
    private void getEndPointList() {
        if (startPointId != -1) {
            HttpManager.getEndPointLists(startPointId)
                    .subscribe(new ResultDataSubscriber<List<Address>>((BaseActivity) context) {
                        @Override
                        public void onSuccess(String msg, List<Address> addresses) {
                            SelectAddressDialog.this.addresses = addresses;
                            for (Address address : addresses) {
                                AddressItem cityItem = new AddressItem();
                                cityItem.setId(address.getId());
                                cityItem.setName(address.getName());
                                cityList.add(cityItem);
                            }
                            wheel_city.setAdapter(new WheelTextAdapter(cityList, 0));
                            wheel_city.setSelection(-1);
                            parserCountyList();
                            parserAddressList();
                            city = addresses.get(0).getName();
                            county = addresses.get(0).getList().get(0).getName();
                            address = addresses.get(0).getList().get(0).getList().get(0).getPoint();
                            pointId = addresses.get(0).getList().get(0).getList().get(0).getPointId();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                            Utils.showToast(getActivity(), msg);
                        }
                    });
        }
    }

    /**
     * Rebuilds the county wheel for the city at cityPosition and resets county to the first row,
     * so that city needs at least one county.
     */
    private void parserCountyList() {
        countyList.clear();
        List<Address.County> array = addresses.get(cityPosition).getList();
        for (int i = 0; i < array.size(); i++) {
            AddressItem addressItem = new AddressItem();
            addressItem.setId(array.get(i).getId());
            addressItem.setName(array.get(i).getName());
            countyList.add(addressItem);
        }
        wheel_county.setAdapter(new WheelTextAdapter(countyList, 1));
        wheel_county.setSelection(-1);
        county = countyList.get(0).getName();
    }

    private void parserAddressList() {
        addressList.clear();
        // Uses both indexes. The city fling resets countyPosition first because a new city may
        // have fewer counties than the old index.
        List<Address.County.Detail> array = addresses.get(cityPosition).getList().get(countyPosition).getList();
        for (int i = 0; i < array.size(); i++) {
            AddressItem addressItem = new AddressItem();
            addressItem.setPoint(array.get(i).getPoint());
            addressItem.setPointId(array.get(i).getPointId());
            addressList.add(addressItem);
        }
        wheel_address.setAdapter(new WheelTextAdapter(addressList, 2));
        wheel_address.setSelection(-1);
        // Picks the first point by default, so Confirm works without touching this wheel.
        address = addressList.get(0).getPoint();
        pointId = addressList.get(0).getPointId();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The root was inflated without a parent, so the window is sized here: full width, height
        // to content.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Commits allowing state loss, so showing after the activity saved its state does not throw
     * and the dialog is not restored later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Returns 1 rather than the identifier from commitAllowingStateLoss.
        return 1;
    }

    /**
     * Runs when a wheel stops and cascades down. Example: city 0 has counties A, B and C, and
     * county C is selected (countyPosition 2). Flinging to city 1, which has one county, sets
     * countyPosition to 0 before parserAddressList, so it reads county 0 instead of index 2.
     */
    private TosGallery.OnEndFlingListener mTosListener = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            int pos = v.getSelectedItemPosition();
            if (v == wheel_city) {
                cityPosition = pos;
                countyPosition = 0;
                parserCountyList();
                parserAddressList();
                city = cityList.get(pos).getName();
            } else if (v == wheel_county) {
                // A county change rebuilds only the point wheel, which resets address and pointId
                // to its first point.
                countyPosition = pos;
                parserAddressList();
                county = countyList.get(pos).getName();
            } else if (v == wheel_address) {
                address = addressList.get(pos).getPoint();
                pointId = addressList.get(pos).getPointId();
            }

        }
    };


    /**
     * Renders a list of rows as centred text. Type 0 and 1 show the name and type 2 shows the
     * point. The list is held by reference, but each re-parse installs a new adapter anyway.
     */
    private class WheelTextAdapter extends BaseAdapter {
        private List<AddressItem> mData = new ArrayList<>();
        private int type;

        public WheelTextAdapter(List<AddressItem> mData, int type) {
            this.mData = mData;
            this.type = type;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Builds a new TextView for every row and ignores convertView.
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_txt_5));
            // type 0: city, 1: county, 2: point
            if (type == 0) {
                textView.setText(mData.get(position).getName());
            } else if (type == 1) {
                textView.setText(mData.get(position).getName());
            } else if (type == 2) {
                textView.setText(mData.get(position).getPoint());
            }
            return textView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.determine:
                if (city != null && county != null && address != null && pointId != -1) {
                    // Example: city "A", county "B", point "C" gives "A B C"; the listener also
                    // gets pointId.
                    String cityAddress = String.format(Locale.CHINA, "%s %s %s", city, county, address);
                    onSelectAddressListenner.onSelectAddress(cityAddress, pointId);
                }
                // Closes on Confirm even when nothing was reported.
                dismiss();
                break;
        }
    }

    private OnSelectAddressListenner onSelectAddressListenner;

    public void setOnSelectAddressListenner(OnSelectAddressListenner onSelectAddressListenner) {
        this.onSelectAddressListenner = onSelectAddressListenner;
    }

    public interface OnSelectAddressListenner {
        void onSelectAddress(String address, int pointId);
    }

}
