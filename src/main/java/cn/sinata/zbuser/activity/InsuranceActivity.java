/*
 * Lists insured people stored as a name-to-ID-number map, saved as JSON in shared preferences
 * under "insurance". onResume rebuilds the list from storage each time, so people added in
 * AddInsuranceActivity appear on return. Each row's delete icon removes its key, writes the map
 * back and rebuilds. The add button is hidden once the stored count equals the peopleNum extra.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sinata.zbuser.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InsuranceActivity extends TitleActivity {
    @BindView(R.id.ll_insurance)
    LinearLayout ll_insurance;
    /**
     * Keyed by the displayed name. It is replaced on each initUI, so delete handlers always work
     * on the freshly loaded map.
     */
    private Map<String, String> map = new HashMap<>();
    private Gson gson;
    /**
     * The limit from the intent, -1 when the extra is absent. It feeds both the tip text and the
     * add-button check.
     */
    private int peopleNum;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @Override
    protected int setContentId() {
        return R.layout.activity_insurance;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("被保人");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRightButton("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext).go(AddInsuranceActivity.class).start();
            }
        });
        gson = new Gson();
        getRightButton(0).setTextColor(getResources().getColor(R.color.color_button_default));
        peopleNum = getIntent().getIntExtra("peopleNum", -1);
        tv_tips.setText(String.format(Locale.CHINA, "最多可添加%d位被保人信息", peopleNum));
    }


    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    private void initUI() {
        // Clearing first stops rows from doubling every time onResume rebuilds the list.
        ll_insurance.removeAllViews();

        String insuranceJson = SharedPreferencesUtils.getString("insurance");
        // map can be null here, and both checks below allow for that.
        map = new Gson().fromJson(insuranceJson, new TypeToken<Map<String, String>>() {
        }.getType());
        // Example: with peopleNum 2 and two stored entries the button is gone; deleting one brings
        // it back on the rebuild.
        if (map != null && map.size() == peopleNum) {
            getRightButton(0).setVisibility(View.GONE);
        } else {
            getRightButton(0).setVisibility(View.VISIBLE);
        }
        if (map != null) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                View view = View.inflate(mContext, R.layout.item_insurance, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView id_card = (TextView) view.findViewById(R.id.id_card);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                tv_name.setText(entry.getKey());
                id_card.setText(entry.getValue());
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete works on the current map, saves it with gson, then rebuilds.
                        // The rebuild re-reads storage and re-checks the button.
                        map.remove(entry.getKey());
                        SharedPreferencesUtils.save("insurance", gson.toJson(map));
                        initUI();
                    }
                });
                ll_insurance.addView(view);
            }
        }
    }

}
