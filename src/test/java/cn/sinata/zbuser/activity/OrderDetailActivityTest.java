/*
 * Tests the ordinary order details screen, its cost-detail link and the driver's page against the
 * in-process backend. Each test makes its orders through TestBackend's drivers' app actions and
 * payment calls. Screens are opened from intents carrying orderId and type, and each started
 * intent is followed by building the next screen from it. The last test points the saved server
 * address at a closed port mid-scroll so a comment page fails. It then restores the address with
 * TestBackend.start() and checks that the next load-more fetches that page.
 */
package cn.sinata.zbuser.activity;

import static cn.sinata.zbuser.TestBackend.click;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * ShadowToast.reset clears earlier toasts, so the result is the toast this tap produced, or
     * null if it made none; click also runs the main looper.
     */
    private static String toastAfter(View payButton) {
        ShadowToast.reset();
        click(payButton);
        return ShadowToast.getTextOfLatestToast();
    }

    /** An unpaid order keeps the user on the screen until a payment method is chosen and works. */
    @Test
    public void unpaidOrderNeedsAWorkingPaymentMethod() throws Exception {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        TestBackend.ride(userId, 0, "accept", "arrive", "start", "finish");
        int orderId = await(HttpManager.getOrdinaryOrder(userId, 0, 1)).getData().get(0).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("type", 0);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View pay = activity.findViewById(R.id.submit_pay);
        waitUntil(() -> pay.getVisibility() == View.VISIBLE);

        // The title bar's back button is hidden and both halves of a hardware back press are
        // swallowed, so the screen must stay open.
        assertEquals(View.GONE, activity.findViewById(com.xilada.xldutils.R.id.xld_left_button).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        assertEquals("请选择支付方式", toastAfter(pay));
        // Choosing cash and then tapping its checkbox unchecks it again, which must leave no
        // payment method chosen.
        click(activity.findViewById(R.id.rl_cash));
        click(activity.findViewById(R.id.checkbox_cash));
        assertEquals("unchecking the chosen method leaves none", "请选择支付方式", toastAfter(pay));
        click(activity.findViewById(R.id.rl_alipay));
        // The Robolectric device has neither payment app installed, so each of these methods is
        // refused with its install prompt.
        assertEquals("请先安装支付宝！或选择其他支付方式！", toastAfter(pay));
        click(activity.findViewById(R.id.rl_weixin));
        assertEquals("请先安装微信！或选择其他支付方式！", toastAfter(pay));
        // None of the refused taps may move the order's state on the backend away from 1.
        assertEquals(1, await(HttpManager.getUserOrderInfo(orderId, 0)).getData().getState());
    }

    /** Before the order has arrived, or when it can't, the driver and cost links open nothing. */
    @Test
    public void linksWaitForTheOrder() {
        // This test makes no order with id 999_999; waiting for any toast stands for waiting until
        // the load has answered.
        TestBackend.loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", 999_999).putExtra("type", 0);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        click(activity.findViewById(R.id.headImage));
        click(activity.findViewById(R.id.ll_cost_detail));
        // Neither tap may start a screen while the order has not loaded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A paid order's fee breakdown and its driver's page, both opened from the order. */
    @Test
    public void costDetailAndDriverPage() throws Exception {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        String orderNum = TestBackend.ride(userId, 0, "accept", "arrive", "start", "finish");
        int orderId = await(HttpManager.getOrdinaryOrder(userId, 0, 1)).getData().get(0).getId();
        OrderDetail order = await(HttpManager.getUserOrderInfo(orderId, 0)).getData();
        // The exact order money is paid and a 5-star comment is added for the order's driver, so
        // the driver's page has a comment to list.
        await(HttpManager.info(3, orderNum, "支付", "订单支付", order.getOrderMoney()));
        await(HttpManager.addComments(orderId, 0, 5, "准时到达", userId, order.getDriverId()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("type", 0);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // tv_amount filling in is taken as the sign that the order has loaded and the links are
        // live.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_amount)).length() > 0);

        click(activity.findViewById(R.id.ll_cost_detail));
        Intent cost = shadowOf(activity).getNextStartedActivity();
        CostDetailActivity costDetail = Robolectric.buildActivity(CostDetailActivity.class, cost).setup().get();
        // Both amounts use Locale.CHINA with two decimals, e.g. 12.5 becomes 12.50 and a starting
        // fare of 8 becomes 8.00元.
        assertEquals(String.format(Locale.CHINA, "%.2f", order.getOrderMoney()), text(costDetail, R.id.tv_amount));
        assertEquals(String.format(Locale.CHINA, "%.2f元", order.getStartPrice()), text(costDetail, R.id.tv_starting_fare));

        click(activity.findViewById(R.id.headImage));
        Intent driver = shadowOf(activity).getNextStartedActivity();
        assertEquals(order.getDriverId(), driver.getIntExtra("driverId", -1));
        DriverInfoActivity driverInfo = Robolectric.buildActivity(DriverInfoActivity.class, driver).setup().get();
        // The name comes from the driver page's own request, so it is waited for and then compared
        // with the name on the order.
        waitUntil(() -> order.getName().equals(text(driverInfo, R.id.tv_name)));
        RecyclerView comments = TestBackend.list(driverInfo.findViewById(com.xilada.xldutils.R.id.xld_swipe_layout));
        // A count above one is taken to mean comments arrived; the list also holds items besides
        // comments, as firstPage below counts.
        waitUntil(() -> comments.getAdapter().getItemCount() > 1);
    }

    /** A load-more that fails is asked for again by the next one, so no page of comments is skipped. */
    @Test
    public void driverPageAsksAgainForACommentPageThatFailed() throws Exception {
        int userId = TestBackend.loginNewUser().getId();
        // PAGE_SIZE + 1 finished, paid and commented rides are made so there is more than one page
        // of comments to load.
        for (int i = 0; i < HttpManager.PAGE_SIZE + 1; i++) {
            String orderNum = TestBackend.ride(userId, 0, "accept", "arrive", "start", "finish");
            // The first entry of the listing is taken as the ride just made.
            int orderId = await(HttpManager.getOrdinaryOrder(userId, 0, 1)).getData().get(0).getId();
            await(HttpManager.info(3, orderNum, "支付", "订单支付", 0));
            await(HttpManager.addComments(orderId, 0, 5, "准时到达", userId, 0));
        }
        int driverId = await(HttpManager.getUserOrderInfo(
                await(HttpManager.getOrdinaryOrder(userId, 0, 1)).getData().get(0).getId(), 0)).getData().getDriverId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverInfoActivity.class)
                .putExtra("driverId", driverId).putExtra("role", 0);
        DriverInfoActivity driverInfo = Robolectric.buildActivity(DriverInfoActivity.class, intent).setup().get();
        RecyclerView comments = TestBackend.list(driverInfo.findViewById(com.xilada.xldutils.R.id.xld_swipe_layout));
        // The first page is PAGE_SIZE comments plus two more items, e.g. a PAGE_SIZE of 10 gives
        // 12.
        int firstPage = 1 + HttpManager.PAGE_SIZE + 1;
        waitUntil(() -> comments.getAdapter().getItemCount() == firstPage);

        // Nothing is expected to answer on local port 1, so the next load-more fails and its
        // footer shows HttpManager.NET_ERROR.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:1");
        scrollToTheEnd(comments);
        waitUntil(() -> HttpManager.NET_ERROR.equals(footer(comments)));
        // start() saves the real backend's address again; the second scroll must then load past
        // the first page, showing that the failed page was asked for again.
        TestBackend.start();
        scrollToTheEnd(comments);
        waitUntil(() -> comments.getAdapter().getItemCount() > firstPage);
    }

    /**
     * Scrolling to the top and then far down makes the list pass its end again to trigger a
     * load-more; waitUntil(() -> true) only runs the main looper once so each scroll is laid out.
     */
    private static void scrollToTheEnd(RecyclerView list) {
        list.scrollToPosition(0);
        waitUntil(() -> true);
        list.scrollBy(0, 100_000);
        waitUntil(() -> true);
    }

    /**
     * Scrolls to the last item and waits until its holder is bound before reading its text; that
     * item is where the load-more failure text shows.
     */
    private static String footer(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitUntil(() -> list.findViewHolderForAdapterPosition(last) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(last).itemView).getText().toString();
    }

    /**
     * The text of the TextView with the given id on the given screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
