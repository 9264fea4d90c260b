/*
 * Drives a charter order from its detail screen to the pay screen against TestBackend, and checks
 * that Alipay's answer decides whether payment closes. The test starts the backend, logs in a new
 * user, books a charter and fetches that user's orders. It opens the detail screen with the first
 * order and follows the intent its action button starts into PayActivity. The Alipay row is then
 * clicked three times in order: with no Alipay package installed, with the package installed and
 * PayTask's default answer, and with PayTask set to a status of 9000. PayTask's result is static,
 * so a finally block resets it.
 */
package cn.sinata.zbuser.activity;

import static cn.sinata.zbuser.TestBackend.click;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.net.HttpManager;

import com.alipay.sdk.app.PayTask;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** A charter order paid from its details: Alipay is asked for once installed; its unpaid answer leaves the order unpaid, a paid one closes the flow. */
    @Test
    public void alipayAnswersDecideWhetherThePaymentCloses() {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        TestBackend.charter(userId);
        // The first order in the returned list is taken as the charter booked just before; the
        // detail screen receives it through the "charterOrder" extra.
        CharterOrder order = await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharterOrderDetailActivity.class)
                .putExtra("charterOrder", order);
        CharterOrderDetailActivity detail = Robolectric.buildActivity(CharterOrderDetailActivity.class, intent).setup().get();
        RecyclerView card = (RecyclerView) detail.findViewById(R.id.rv_order);
        // Runs pending main-looper work so the order list has bound its first row before
        // getChildAt(0) reads it; without this the child could be missing.
        shadowOf(Looper.getMainLooper()).idle();
        card.getChildAt(0).findViewById(R.id.tv_action).performClick();

        // The action button started the pay screen from the detail activity, and
        // getNextStartedActivity hands over that exact intent, so PayActivity gets the extras the
        // app put on it.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        click(activity.findViewById(R.id.rl_alipay));
        // Robolectric's package manager has no Alipay package yet, so the click stops at the
        // install prompt and no payment is attempted.
        assertEquals("请先安装支付宝！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package under that name lets the app's install check pass on the next
        // click.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        click(activity.findViewById(R.id.rl_alipay));
        // The payment answer arrives after the click returns, so the test polls for the failure
        // toast instead of asserting at once.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed payment must not change the order: the backend still reports state 0 for it.
        assertEquals(0, await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0).getState());

        // A paid answer (a test's own setting of the stand-in) closes the payment and its flow.
        SharedPreferencesUtils.save("insurance", "{\"张三\":\"430102199001011234\"}");
        PayTask.setResult("resultStatus={9000};result={};memo={}");
        try {
            click(activity.findViewById(R.id.rl_alipay));
            waitUntil(activity::isFinishing);
        } finally {
            // Runs even when waiting fails, so a later test never sees a leftover 9000 answer.
            PayTask.setResult(null);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getString("insurance"));
    }
}
