/*
 * Lets the user search for a place within a chosen area and returns the picked place to the
 * caller. On open it lists saved places from history and shows the area name on the back button.
 * Typing queries AMap input tips for the area's adCode and lists them, and clearing the field
 * brings the saved places back. Tapping a row that has coordinates returns its position, name and
 * adCode with result code 102, saves the place to history if its name is new, and finishes.
 */
package cn.sinata.zbuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.database.HistoryLocationDBManager;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

    @BindView(R.id.back_btn)
    TextView back_btn;
    @BindView(R.id.et_search_content)
    EditText et_search_content;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.ll_location_adaptive)
    LinearLayout ll_location_adaptive;
    /**
     * adCode is the area code that scopes the tips and is returned with a pick. It is loaded from
     * preferences and saved back when the area changes.
     */
    private String adCode;
    private String district;
    private HistoryLocationDBManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        manager = new HistoryLocationDBManager();
        List<Tip> list = manager.getLocations(this, 10);
        addLocationItem(list);
        // tv_clear is visible only while saved places, not tips, are listed.
        tv_clear.setVisibility(View.VISIBLE);
        adCode = SharedPreferencesUtils.getString("adCode");
        district = SharedPreferencesUtils.getString("district");
        back_btn.setText(district);
    }

    @OnClick({R.id.back_btn, R.id.right_btn, R.id.tv_clear})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // This opens city selection with request 106. The choice comes back in
                // onActivityResult with result code 107.
                ActivityUtil.create(mContext).go(SelectCityActivity.class).startForResult(106);
                break;
            case R.id.right_btn:
                finish();
                break;
            case R.id.tv_clear:
                // Rows are removed only when the clear reports success, so after a failed clear
                // the list still matches what is stored.
                boolean success = manager.clearTable(this);
                if (success) {
                    ll_location_adaptive.removeAllViews();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 107 with data updates the area. The new name and code are saved so that
        // later opens start with them.
        if (resultCode == 107 && data != null) {
            district = data.getStringExtra("areaName");
            adCode = data.getStringExtra("areaCode");
            SharedPreferencesUtils.save("adCode", adCode);
            SharedPreferencesUtils.save("district", district);
            back_btn.setText(district);
        }
    }


    @OnTextChanged(R.id.et_search_content)
    void onLocationTextChange() {
        String newText = et_search_content.getText().toString().trim();
        if (!"".equals(newText)) {
            // Tips are scoped to adCode. Each keystroke starts its own asynchronous request, and
            // each result replaces the list when it arrives, unless the field is empty by then.
            InputtipsQuery inputquery = new InputtipsQuery(newText, adCode);
            Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();

            tv_clear.setVisibility(View.GONE);
        } else {
            // Empty text, including text that is only spaces, brings back the saved places,
            // fetched with a limit of 10.
            List<Tip> list = manager.getLocations(this,10);
            addLocationItem(list);
            tv_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list from scratch. Each tip becomes an inflated row that carries the Tip as its
     * tag, followed by a divider.
     */
    private void addLocationItem(List<Tip> list) {
        // Clearing first keeps rows from piling up, because this runs again on every text change.
        ll_location_adaptive.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_location_adaptive, null);
            Tip tip = list.get(i);
            TextView tv_location_1 = (TextView) view.findViewById(R.id.tv_location_1);
            TextView tv_location_2 = (TextView) view.findViewById(R.id.tv_location_2);
            tv_location_1.setText(tip.getName());
            tv_location_2.setText(tip.getDistrict());
            // The tag lets the row's click handler read back the tip of the tapped row.
            view.setTag(tip);
            ll_location_adaptive.addView(view);
            View line = new View(this);
            // The divider is 1 pixel high with 10-pixel margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = 10;
            params.rightMargin = 10;
            line.setBackgroundColor(getResources().getColor(R.color.color_line_default));
            ll_location_adaptive.addView(line, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tip tip = (Tip) v.getTag();
                    // A tip without a point (a category or line suggestion) is no place to pick.
                    if (tip.getPoint() == null) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("latitude", tip.getPoint().getLatitude());
                    intent.putExtra("longitude", tip.getPoint().getLongitude());
                    intent.putExtra("location", tip.getName());
                    intent.putExtra("adCode", adCode);
                    // The caller reads result code 102. setResult is called before finish so that
                    // the result is returned.
                    setResult(102, intent);
                    //缓存地址
                    if (!manager.isHasSameData(SearchActivity.this, tip.getName())) {
                        // History is keyed by name, so a place whose name is already saved is not
                        // saved again, even at different coordinates.
                        manager.saveLocation(SearchActivity.this, tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude() + "", tip.getPoint().getLongitude() + "");
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // 1000 is success; a failed request brings no list. Tips that arrive after the field was
        // cleared would replace the history shown for it.
        if (rCode == 1000 && !"".equals(et_search_content.getText().toString().trim())) {
            addLocationItem(list);
        }
    }
}
