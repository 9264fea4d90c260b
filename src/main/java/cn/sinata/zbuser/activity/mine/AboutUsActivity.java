/*
 * Shows the about page in a web view and enables its title view. It also watches for a hidden
 * gesture: four clicks reaching onClick within 500 ms open a dialog for setting an IP address.
 */
package cn.sinata.zbuser.activity.mine;

import android.os.SystemClock;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.dialog.UpdateIPAddressDialog;

import com.xilada.xldutils.activitys.WebViewActivity;

/*
 * ClassName：AboutUsActivity
 * Description：关于我们,连续点击四次弹出配置ip的对话框弹窗
 */
public class AboutUsActivity extends WebViewActivity implements View.OnClickListener{
    private UpdateIPAddressDialog dialog;
    @Override
    protected void initView() {
        super.initView();
        setTitle("关于我们");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A disabled view does not react to clicks, so the title view is enabled here.
        getTitleView().setEnabled(true);
    }


    /**
     * 点击四次显示配置ip的弹窗
     */
    long[] mHints = new long[4];//初始全部为0
    @Override
    public void onClick(View v) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHints, 1, mHints, 0, mHints.length-1);
        //为数组最后一位赋值
        mHints[mHints.length-1] = SystemClock.uptimeMillis();
        // mHints[0] holds the time of the fourth most recent click. For clicks at 1000, 1100, 1200
        // and 1300 ms, 1300 − 1000 = 300 ≤ 500, so the dialog opens.
        if (SystemClock.uptimeMillis() - mHints[0] <= 500 ) {
            // A new dialog is created only when none exists or the last one is not visible, so
            // extra fast taps do not stack dialogs.
            if (null == dialog || !dialog.isVisible()) {
                dialog = new UpdateIPAddressDialog();
                dialog.show(getSupportFragmentManager(), "UpdateIPAddressDialog");
            }
        }
    }
}
