/*
 * Shows the platform agreement in a web view; initView keeps the base setup, then sets the title
 * and a green back icon that simply finishes the activity.
 */
package cn.sinata.zbuser.activity.mine;

import android.view.View;

import cn.sinata.zbuser.R;

import com.xilada.xldutils.activitys.WebViewActivity;

/**
 * @describe: 平台协议
 **/

public class PlatformAgreementActivity extends WebViewActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("平台协议");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
