/*
 * Screen that collects a carpool trip in order: start point, end point, then departure time,
 * before moving on to choose a car. Each choice comes from a dialog whose callback writes the
 * selection into fields and text views, and a new earlier choice clears every later one, so a set
 * shiftId always belongs to the current start and end pair. The value -1 means "not chosen", and
 * onCLick refuses a later step until the earlier ones are set. The Next button passes shiftId,
 * type and price as extras to SelectCarpoolingCarActivity.
 */
package cn.sinata.zbuser.activity.travel;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.SelectCarpoolingCarActivity;
import cn.sinata.zbuser.dialog.SelectAddressDialog;
import cn.sinata.zbuser.dialog.SelectTimeDialog;
import cn.sinata.zbuser.utils.AtyContainer;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

public class CarpoolingActivity extends TitleActivity {

    /**
     * Filled in by CarpoolingActivity$$ViewBinder; these fields are null before binding and after
     * unbind.
     */
    @BindView(R.id.rl_start_location)
    RelativeLayout rl_start_location;
    @BindView(R.id.rl_end_location)
    RelativeLayout rl_end_location;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Display text of the chosen points; it is written on selection but never read here.
     */
    private String startLocation;
    private String endLocation;
    /**
     * -1 marks "not chosen". shiftId, type and price are set together by the time dialog and reset
     * together whenever a point changes.
     */
    private int shiftId = -1;
    private int type = -1;
    private double price = -1;
    private int startPointId = -1;
    private int endPointId = -1;

    @Override
    protected int setContentId() {
        return R.layout.activity_carpooling;
    }


    @Override
    protected void initView() {
        // Base setup runs first, then the title, a back button that finishes the screen, and
        // registration with AtyContainer.
        super.initView();

        setTitle("拼车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AtyContainer.getInstance().addActivity(this);
    }


    @OnClick({R.id.rl_start_location, R.id.rl_end_location, R.id.rl_time, R.id.btn_next})
    void onCLick(View v) {
        // All four clickable ids land here through the binder's debouncing listeners.
        switch (v.getId()) {
            case R.id.rl_start_location:
                // The start dialog is built without a point id, unlike the end dialog below.
                SelectAddressDialog selectAddressDialog = new SelectAddressDialog(mContext);
                selectAddressDialog.show(getSupportFragmentManager(), "SelectAddressDialog");
                // The listener is attached just after show; it fires only when the user picks an
                // entry.
                selectAddressDialog.setOnSelectAddressListenner(new SelectAddressDialog.OnSelectAddressListenner() {
                    @Override
                    public void onSelectAddress(String address, int pointId) {
                        startLocation = address;
                        startPointId = pointId;
                        tv_start_location.setText(address);
                        // A new start point invalidates the end point, the shift and the price, so
                        // all three are cleared to keep the state consistent.
                        endLocation = null;
                        endPointId = -1;
                        tv_end_location.setText("");
                        shiftId = -1;
                        type = -1;
                        price = -1;
                        tv_time.setText("");
                        // The label shows a zero price while the price field goes back to -1.
                        tv_price.setText("￥0/人");
                    }
                });

                break;
            case R.id.rl_end_location:
                // An end point cannot be chosen until a start point exists.
                if (startPointId == -1) {
                    Utils.showToast(mContext, "请选择起点！");
                    return;
                }
                // The dialog receives startPointId along with the context.
                selectAddressDialog = new SelectAddressDialog(mContext, startPointId);
                selectAddressDialog.show(getSupportFragmentManager(), "SelectAddressDialog");
                selectAddressDialog.setOnSelectAddressListenner(new SelectAddressDialog.OnSelectAddressListenner() {
                    @Override
                    public void onSelectAddress(String address, int pointId) {
                        endLocation = address;
                        endPointId = pointId;
                        tv_end_location.setText(address);
                        // A new end point keeps the start point but invalidates the chosen shift
                        // and its price.
                        shiftId = -1;
                        type = -1;
                        price = -1;
                        tv_time.setText("");
                        tv_price.setText("￥0/人");
                    }
                });
                break;
            case R.id.rl_time:
                // Both points must be set first; the checks run in order, so the first missing
                // step is the one reported.
                if (startPointId == -1) {
                    Utils.showToast(mContext, "请选择起点！");
                    return;
                }
                if (endPointId == -1) {
                    Utils.showToast(mContext, "请选择终点！");
                    return;
                }
                // The callback delivers the display time plus the shift id, type and price for
                // this start and end pair.
                SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this, startPointId, endPointId);
                selectTimeDialog.show(getSupportFragmentManager(), "SelectTimeDialog");
                selectTimeDialog.setTimeSelectLisenner(new SelectTimeDialog.OnTimeSelectLisenner() {
                    @Override
                    public void OnTimeSelect(String time, int shiftIds, int types, double prices) {
                        shiftId = shiftIds;
                        type = types;
                        price = prices;
                        tv_time.setText(time);
                        // For example, prices = 25.5 gives "￥25.50/人"; Locale.CHINA keeps the dot
                        // as the decimal separator.
                        String pr = String.format(Locale.CHINA, "￥%.2f/人", price);
                        // The span covers the whole string, from 0 to its length, so the full
                        // price label is shown in the orange colour.
                        tv_price.setText(StringUtils.getSpannableString(mContext, pr,  0, pr.length(), R.color.color_txt_orange));
                    }
                });

                break;
            case R.id.btn_next:
                // The same checks as the time step are repeated, because Next can be tapped at any
                // moment.
                if (startPointId == -1) {
                    Utils.showToast(mContext, "请选择起点！");
                    return;
                }
                if (endPointId == -1) {
                    Utils.showToast(mContext, "请选择终点！");
                    return;
                }
                // type and price are not checked on their own because they are only ever set
                // together with shiftId.
                if (shiftId == -1) {
                    Utils.showToast(mContext, "请选择出发时间！");
                    return;
                }

                // The start and end point ids are not passed on; only the shift, type and price
                // reach the next screen under these keys.
                ActivityUtil.create(mContext)
                        .go(SelectCarpoolingCarActivity.class)
                        .put("shiftId",shiftId)
                        .put("type",type)
                        .put("price",price)
                        .start();

                break;
        }
    }
}
