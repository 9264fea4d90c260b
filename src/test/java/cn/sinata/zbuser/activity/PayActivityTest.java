package cn.sinata.zbuser.activity;

import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.net.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A charter order paid from its details: Alipay is asked for once installed, and its unpaid answer leaves the order unpaid. */
    @Test
    public void alipayAnsweringUnpaidLeavesTheOrderUnpaid() {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        TestBackend.charter(userId);
        CharterOrder order = await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharterOrderDetailActivity.class)
                .putExtra("charterOrder", order);
        CharterOrderDetailActivity detail = Robolectric.buildActivity(CharterOrderDetailActivity.class, intent).setup().get();
        RecyclerView card = (RecyclerView) detail.findViewById(R.id.rv_order);
        shadowOf(Looper.getMainLooper()).idle();
        card.getChildAt(0).findViewById(R.id.tv_action).performClick();

        PayActivity activity = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        click(activity.findViewById(R.id.rl_alipay));
        assertEquals("请先安装支付宝！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        click(activity.findViewById(R.id.rl_alipay));
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0).getState());
    }
}
