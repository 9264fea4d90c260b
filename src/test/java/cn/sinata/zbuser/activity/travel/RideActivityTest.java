/*
 * Drives the car-booking screens under Robolectric against the test backend, with a fresh user
 * logged in before each test. Most tests build a car screen, answer the SearchActivity that the
 * start and end rows launch, and click through calling, driver progress, cancelling and the cancel
 * fee. Expected estimates come from the same compute request the screen makes, so the tests
 * compare formatted strings, not fixed amounts. After each step the tests read the user's order in
 * progress through pullPageData and check its errState: 1 while waiting for a driver, 0 once
 * accepted, 10 when a cancel fee is owed, and no errState after a cancel that owes nothing.
 */
package cn.sinata.zbuser.activity.travel;

import static cn.sinata.zbuser.TestBackend.click;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.CancelPayActivity;
import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.activity.SearchActivity;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.net.HttpManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The fast car, special car, taxi and designated-driver screens, and the cancel-fee screen, against
 * the backend replacement. The trip: 五一广场 to 湖南大学 in 芙蓉区.
 */
@RunWith(RobolectricTestRunner.class)
public class RideActivityTest {
    /**
     * Id of the user logged in before each test; page() and the orders the tests create are all
     * tied to it.
     */
    private int userId;

    @Before
    public void setUp() {
        userId = TestBackend.loginNewUser().getId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row and answers its SearchActivity as it answers a picked place. */
    private static void pick(Activity activity, int row, String name, double lon, double lat) {
        // The click must start SearchActivity. Its started intent is then answered with request
        // code 102, as a picked place would be.
        click(activity.findViewById(row));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The adCode sent here, 430102, is the same one price() passes to compute, so screen and
        // test are priced for the same area.
        shadowOf(activity).receiveResult(search, 102, new Intent().putExtra("location", name)
                .putExtra("longitude", lon).putExtra("latitude", lat).putExtra("adCode", "430102"));
    }

    private static <T extends Activity> T booked(Class<T> type) {
        // setup() takes the screen through create, start and resume. Start is picked before end,
        // and the coordinates match the "lon,lat" strings in price().
        T activity = Robolectric.buildActivity(type).setup().get();
        pick(activity, R.id.tv_start, "五一广场", 112.9791, 28.1985);
        pick(activity, R.id.tv_end, "湖南大学", 113.01, 28.23);
        return activity;
    }

    /** The estimate shown once the backend answers. */
    private static String estimate(Activity activity) {
        // The estimate view only becomes visible after the backend's reply, so reading it earlier
        // would give stale text.
        waitUntil(() -> activity.findViewById(R.id.tv_estimate).getVisibility() == View.VISIBLE);
        return text(activity, R.id.tv_estimate);
    }

    private static double price(int speType, int carType) {
        // Coordinates go longitude first. The pairs the tests pass are (-1, 0) for the fast car,
        // (0, 2) for the special car and (-1, 3) for the designated driver.
        return await(HttpManager.compute("112.9791,28.1985", "113.01,28.23", speType, carType, "430102")).getData().getOrderMoney();
    }

    private static String shown(double price) {
        // Locale.CHINA keeps '.' as the decimal sign, and %.2f pads the price: 23.5 becomes
        // "预估价：￥23.50".
        return String.format(Locale.CHINA, "预估价：￥%.2f", price);
    }

    private JsonObject page() {
        // Page 0 of this user's page data, holding the order in progress, if any.
        return await(HttpManager.pullPageData(userId, 0)).getData();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // The dialog fragment is committed after the click returns, so it is polled for by tag
        // before it is cast.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The order in progress as TravelFragment passes it on. */
    private Driver driver(int errState) {
        JsonObject page = page();
        // Checking errState first makes a wrong order state fail here, not later inside a screen.
        // The same JSON then becomes the Driver that the screens take as their "driver" extra.
        assertEquals(errState, page.get("errState").getAsInt());
        return new Gson().fromJson(page, Driver.class);
    }

    @Test
    public void fastCarIsEstimatedCalledAndCancelledWhileWaiting() {
        FastCarActivity activity = booked(FastCarActivity.class);
        assertEquals(shown(price(-1, 0)), estimate(activity));
        click(activity.findViewById(R.id.btn_call));
        waitUntil(() -> activity.findViewById(R.id.tv_waiting).getVisibility() == View.VISIBLE);
        // errState 1 means the called car is still waiting for a driver.
        assertEquals(1, page().get("errState").getAsInt());

        click(activity.findViewById(R.id.btn_cancel));
        waitUntil(() -> activity.findViewById(R.id.btn_call).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_waiting).getVisibility());
        // A cancel before any driver accepts leaves no order in progress, so the screen goes back
        // to its call button.
        assertFalse(page().has("errState"));
    }

    /** The screen's next look at the order in progress, then its answer. */
    private static void followUntil(BooleanSupplier condition) {
        // Advances the main looper's clock by three seconds so that delayed work due in that span
        // runs, then waits for the resulting view change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(condition);
    }

    @Test
    public void aCalledCarFollowsItsDriverToTheOrderDetail() throws Exception {
        FastCarActivity activity = booked(FastCarActivity.class);
        estimate(activity);
        click(activity.findViewById(R.id.btn_call));
        waitUntil(() -> activity.findViewById(R.id.tv_waiting).getVisibility() == View.VISIBLE);
        String orderNum = page().get("orderNum").getAsString();

        // From here the backend moves the order on as its driver would, and the screen only sees
        // each change on its next timed look.
        TestBackend.driver(orderNum, "accept");
        followUntil(() -> activity.findViewById(R.id.driver_info).getVisibility() == View.VISIBLE);
        assertEquals("司机已接单，正在赶来", text(activity, R.id.tv_notice));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_waiting).getVisibility());
        // Arrive and start are both sent before following, so only the in-trip notice is checked,
        // not the arrival.
        TestBackend.driver(orderNum, "arrive");
        TestBackend.driver(orderNum, "start");
        followUntil(() -> "行程中".equals(text(activity, R.id.tv_notice)));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel).getVisibility());

        TestBackend.driver(orderNum, "finish");
        // Finishing the trip closes the screen and starts OrderDetailActivity.
        followUntil(activity::isFinishing);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taxiIsCalledWithoutAnEstimate() {
        TaxiActivity activity = booked(TaxiActivity.class);
        click(activity.findViewById(R.id.btn_call));
        waitUntil(() -> activity.findViewById(R.id.tv_waiting).getVisibility() == View.VISIBLE);
        // The taxi screen calls without ever showing an estimate, and the backend order carries
        // carType 1.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_estimate).getVisibility());
        JsonObject page = page();
        assertEquals(1, page.get("errState").getAsInt());
        assertEquals(1, page.get("carType").getAsInt());
    }

    /** The estimate is priced by the screen's car type (the special car with its class). */
    @Test
    public void theEstimateFollowsTheCarType() {
        String special = estimate(booked(SpecialCarActivity.class));
        assertEquals(shown(price(0, 2)), special);
        // The special car's price must differ from the fast car's, or this test could not tell the
        // car types apart.
        assertNotEquals(shown(price(-1, 0)), special);
        assertEquals(shown(price(-1, 3)), estimate(booked(DesignatedDriverActivity.class)));
    }

    @Test
    public void acceptedOrderShowsTheDriverAndIsCancelledWithAReason() throws Exception {
        // Builds an already accepted order directly. driver(0) then confirms errState 0 before the
        // screen is opened with it as an order in progress.
        TestBackend.ride(userId, 0, "accept");
        Driver driver = driver(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastCarActivity.class)
                .putExtra("driver", driver).putExtra("state", 0);
        ActivityController<FastCarActivity> controller = Robolectric.buildActivity(FastCarActivity.class, intent).setup();
        FastCarActivity activity = controller.get();
        assertEquals(driver.getName() + " " + driver.getCarNum(), text(activity, R.id.tv_driver_name));
        assertEquals("司机已接单，正在赶来", text(activity, R.id.tv_notice));

        click(activity.findViewById(R.id.btn_cancel));
        View reason = dialog(activity, "MessageEdtDialog").getView();
        // Confirming with an empty reason only shows a toast; errState stays 0, so nothing was
        // cancelled.
        click(reason.findViewById(R.id.confirm_btn));
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page().get("errState").getAsInt());

        // Recreated by the system, the screen closes the reason dialog; the cancel opens a new one.
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MessageEdtDialog"));
        click(activity.findViewById(R.id.btn_cancel));
        reason = dialog(activity, "MessageEdtDialog").getView();

        ((EditText) reason.findViewById(R.id.msg_edit)).setText("临时有事");
        // With a reason, the cancel of an accepted order owes a fee. The screen closes, errState
        // becomes 10, and CancelPayActivity receives the same orderMoney, compared within 0.001.
        click(reason.findViewById(R.id.confirm_btn));
        waitUntil(activity::isFinishing);
        Driver owing = driver(10);
        Intent fee = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelPayActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals(owing.getOrderMoney(), fee.getDoubleExtra("orderMoney", 0), 0.001);
        assertTrue(owing.getOrderMoney() > 0);
    }

    @Test
    public void cancelFeeIsWaivedByClosingThePayment() throws Exception {
        // Cancels an accepted order through the request itself, which reaches the fee state
        // (errState 10) without any screen.
        await(HttpManager.cancelOrder(TestBackend.ride(userId, 0, "accept"), 0, "临时有事"));
        Driver driver = driver(10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelPayActivity.class)
                .putExtra("driver", driver).putExtra("orderMoney", driver.getOrderMoney());
        ActivityController<CancelPayActivity> controller = Robolectric.buildActivity(CancelPayActivity.class, intent).setup();
        CancelPayActivity activity = controller.get();
        assertTrue(driver.getOrderMoney() > 0);
        // The fee is shown with the currency sign and two decimals, in the same locale as the
        // estimates.
        assertEquals(String.format(Locale.CHINA, "￥%.2f", driver.getOrderMoney()), text(activity, R.id.tv_money));

        click(activity.findViewById(R.id.btn_pay));
        View pay = dialog(activity, "SelectPayMethodDialog").getView();
        click(pay.findViewById(R.id.tv_confirm));
        // Confirming with no payment method chosen is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Alipay's answer comes after the dialog has closed, and is still told.
        PackageInfo alipay = new PackageInfo();
        // Installing a package with the payment app's name lets the chosen method go ahead.
        // Against the test backend it ends in the failure toast, and the screen stays open.
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        click(pay.findViewById(R.id.rl_alipay));
        click(pay.findViewById(R.id.tv_confirm));
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Recreated by the system, the screen closes the payment dialog; the pay button opens a new one.
        click(activity.findViewById(R.id.btn_pay));
        dialog(activity, "SelectPayMethodDialog");
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SelectPayMethodDialog"));
        click(activity.findViewById(R.id.btn_pay));
        pay = dialog(activity, "SelectPayMethodDialog").getView();
        // Closing the payment dialog waives the fee: the screen finishes and the user is left with
        // no order in progress.
        click(pay.findViewById(R.id.iv_close));
        waitUntil(activity::isFinishing);
        assertFalse(page().has("errState"));
    }
}
