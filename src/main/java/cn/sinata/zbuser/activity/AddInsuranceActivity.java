/*
 * Checks the two fields in order and stops at the first problem with a toast. It then reads the
 * saved insured map from preferences, adds or replaces this entry, writes the whole map back and
 * closes.
 */
package cn.sinata.zbuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sinata.zbuser.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds one insured person: the name and the 18-character ID card number join the name -> ID card
 * map kept as JSON in the "insurance" preference.
 */
public class AddInsuranceActivity extends TitleActivity {
    private EditText et_name;
    private EditText et_id_card;

    @Override
    protected int setContentId() {
        return R.layout.activity_add_insurance;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("新增被保人");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.showToast(mContext, "请输入被保人姓名！");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            Utils.showToast(mContext, "请输入身份证号！");
            return;
        }
        // Only the length is checked, so any 18 characters are accepted here.
        if (idCard.length() != 18) {
            Utils.showToast(mContext, "请输入18位身份证号！");
            return;
        }
        Gson gson = new Gson();
        // When no map is stored yet, fromJson yields null and a new map is started below.
        Map<String, String> map = gson.fromJson(SharedPreferencesUtils.getString("insurance"),
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (map == null) {
            map = new HashMap<>();
        }
        // Names are the keys, so saving a name that is already present replaces its earlier ID
        // card number.
        map.put(name, idCard);
        // The full map is rewritten as JSON on each save.
        SharedPreferencesUtils.save("insurance", gson.toJson(map));
        finish();
    }
}
