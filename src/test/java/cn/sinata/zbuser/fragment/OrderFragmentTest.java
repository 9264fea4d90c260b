/*
 * Tests the orders tab of MainActivity, with orders made beforehand for a fresh user through
 * HttpManager and TestBackend. openPage selects the orders tab by its label, picks one of the six
 * pages of its TabLayout, and finds that page's list through OrderFragment's child fragment
 * manager. row() scrolls the list before reading a row, because only laid-out rows have view
 * holders. The tests cover paging with a footer row, detail screens, delete, cancel and rate
 * actions chosen by order state, and cash payment with the reload on resume. The pages used are 0
 * for ordinary rides, 4 for carpools and 5 for charters.
 */
package cn.sinata.zbuser.fragment;

import static cn.sinata.zbuser.TestBackend.click;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.CarpoolingOrderDetailActivity;
import cn.sinata.zbuser.activity.CharterOrderDetailActivity;
import cn.sinata.zbuser.activity.MainActivity;
import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.google.gson.JsonObject;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The orders tab in MainActivity, with orders made through the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
    private int userId;
    /**
     * main and list are only set by openPage, so every helper that reads rows needs openPage to
     * have run first.
     */
    private ActivityController<MainActivity> main;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The backend is started before login; the rules test below starts it again after pointing
        // the app elsewhere.
        TestBackend.start();
        userId = TestBackend.loginNewUser().getId();
    }

    /** Opens the orders tab on the page and waits for its first load. */
    private void openPage(int page) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = (ViewGroup) main.get().findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The orders tab is found by its label, so its position in the tab bar does not
            // matter.
            if ("订单".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        final TabLayout tablayout = (TabLayout) main.get().findViewById(R.id.tablayout);
        // The pages' tabs are added asynchronously, and page indices up to 5 are only valid once
        // all six exist.
        waitUntil(() -> tablayout.getTabCount() == 6);
        tablayout.getTabAt(page).select();
        // The page fragment is created after select(), and its view even later, so both are waited
        // for.
        waitUntil(() -> pageFragment(page) != null && pageFragment(page).getView() != null);
        list = TestBackend.list(pageFragment(page).getView());
        // An empty adapter means the first load has not finished, so rows are not read before
        // then.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The orders tab's page, which the tab's own (child) fragment manager holds. */
    private Fragment pageFragment(int page) {
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof OrderFragment) {
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>",
                // and the pages sit in the tab's child manager, not the activity's.
                return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
            }
        }
        return null;
    }

    /** Leaves the tab for another screen and comes back, which reloads the page: the first row's state then. */
    private void comeBackTo(String state) {
        // Pausing and resuming the activity triggers the reload that a real return to the tab
        // would.
        main.pause().resume();
        waitUntil(() -> state.equals(text(row(0), R.id.tv_statu)));
    }

    private View row(int position) {
        // The RecyclerView only binds rows near the screen, so the row is scrolled to and waited
        // for before its view holder is used.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end: a page of orders and the footer become one more order and the footer. */
    private void loadMore() {
        // With PAGE_SIZE + 1 orders, the first load holds PAGE_SIZE rows and the footer at index
        // PAGE_SIZE. After loading, all orders plus the footer remain: with a PAGE_SIZE of 10, 11
        // items become 12.
        assertEquals("上拉加载更多", ((TextView) row(HttpManager.PAGE_SIZE)).getText().toString());
        // Back to the top first, so the large scrollBy drags the list all the way to its end and
        // triggers the next page.
        row(0);
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == HttpManager.PAGE_SIZE + 2);
        assertEquals("没有更多了", ((TextView) row(HttpManager.PAGE_SIZE + 1)).getText().toString());
    }

    private Intent clickAndGetStarted(View view) {
        click(view);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static void pressBack(Activity activity) {
        // Both down and up are sent, since a back press only counts as complete with both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void ordinaryListLoadsAndPages() throws Exception {
        // One order more than a page, each cancelled, so a second page exists for loadMore.
        for (int i = 0; i < HttpManager.PAGE_SIZE + 1; i++) {
            await(HttpManager.cancelGenOrder(TestBackend.ride(userId, 2)));
        }
        openPage(0);
        assertEquals("已取消", text(row(0), R.id.tv_statu));
        assertEquals("五一广场", text(row(0), R.id.tv_start_location));
        loadMore();
    }

    @Test
    public void carpoolListLoadsPagesAndOpensTheOrder() {
        String newest = null;
        for (int i = 0; i < HttpManager.PAGE_SIZE + 1; i++) {
            // The arguments cycle through (1,0), (2,0), (1,1), (2,1) for i = 0 to 3. newest keeps
            // the last order made, which the list shows first.
            newest = TestBackend.carpool(userId, 1 + i % 2, i / 2 % 2);
        }
        openPage(4);
        assertEquals("待出发", text(row(0), R.id.tv_order_state));
        loadMore();
        Intent detail = clickAndGetStarted(row(0));
        CarpoolingOrderDetailActivity activity = Robolectric.buildActivity(CarpoolingOrderDetailActivity.class, detail).setup().get();
        // The detail screen is built from the intent the row started, and it must show the newest
        // order's number.
        assertEquals(newest, text(activity.findViewById(android.R.id.content), R.id.tv_order_num));
    }

    @Test
    public void charterListLoadsPagesAndOpensTheOrder() {
        String newest = null;
        for (int i = 0; i < HttpManager.PAGE_SIZE + 1; i++) {
            JsonObject order = TestBackend.charter(userId);
            // Each charter is cancelled by its id, so every row reads as cancelled.
            await(HttpManager.cancleBagCar(order.get("id").getAsInt()));
            newest = order.get("orderNum").getAsString();
        }
        openPage(5);
        assertEquals("已取消", text(row(0), R.id.tv_order_state));
        loadMore();
        Intent detail = clickAndGetStarted(row(0));
        CharterOrderDetailActivity activity = Robolectric.buildActivity(CharterOrderDetailActivity.class, detail).setup().get();
        assertEquals(newest, text(activity.findViewById(R.id.tt_order_num), R.id.xld_right_text));
    }

    @Test
    public void deleteRemovesACancelledOrder() throws Exception {
        await(HttpManager.cancelGenOrder(TestBackend.ride(userId, 2)));
        openPage(0);
        TextView action = (TextView) row(0).findViewById(R.id.tv_action);
        assertEquals("删除", action.getText().toString());
        action.performClick();
        // Deleting the only order leaves a single item, which is the footer, and the backend's
        // list is empty as well.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(await(HttpManager.getOrdinaryOrder(userId, 2, 1)).getData().isEmpty());
    }

    /** A failed rules request is told; the cancel shows the rules, then cancels; a later row still cancels after a delete above it. */
    @Test
    public void charterCancelAfterTheRulesDialog() {
        TestBackend.charter(userId);
        TestBackend.charter(userId);
        openPage(5);
        // Pointing the saved server address at port 1 makes the rules request fail. The failure is
        // shown as a toast, and no dialog opens.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:1");
        click(row(0).findViewById(R.id.tv_cancel));
        waitUntil(() -> HttpManager.REQUEST_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        // After this call the requests below reach the backend again.
        TestBackend.start();

        View cancel = row(0).findViewById(R.id.tv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("MessageDialog");
        // The dialog shows the rules text itself; the assertion message notes that it has no
        // quotes around it.
        assertTrue("the rules, unquoted", text(dialog.getView(), R.id.msg_content).startsWith("芙蓉区包车"));
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> row(0).findViewById(R.id.tv_cancel).getVisibility() == View.GONE);
        assertEquals("已取消", text(row(0), R.id.tv_order_state));
        assertEquals("删除", text(row(0), R.id.tv_action));
        // State 1 on the backend confirms the cancel really happened, not just on screen.
        assertEquals(1, await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0).getState());

        // Deletes the cancelled top row, which leaves the other charter and the footer, so two
        // items.
        click(row(0).findViewById(R.id.tv_action));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The charter that moved up to row 0 must still cancel after the delete above it.
        click(row(0).findViewById(R.id.tv_cancel));
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("MessageDialog")).getView()
                .findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> "已取消".equals(text(row(0), R.id.tv_order_state)));
    }

    /** A finished charter is rated for its driver. */
    @Test
    public void finishedCharterIsRatedForItsDriver() throws Exception {
        JsonObject order = TestBackend.charter(userId);
        String orderNum = order.get("orderNum").getAsString();
        // The info call with type 3 and the order's money is made before the driver starts and
        // finishes the trip.
        await(HttpManager.info(3, orderNum, "包车", "包车订单支付", order.get("orderMoney").getAsDouble()));
        TestBackend.driver(orderNum, "start");
        TestBackend.driver(orderNum, "finish");
        openPage(5);
        assertEquals("去评价", text(row(0), R.id.tv_action));
        Intent evaluation = clickAndGetStarted(row(0).findViewById(R.id.tv_action));
        // The rating intent must carry the driver id of the order the backend holds.
        assertEquals(await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0).getDriverId(),
                evaluation.getIntExtra("driverId", -1));
    }

    /** Rated carpools deleted one after the other from the top row leave the oldest one showing. */
    @Test
    public void carpoolRowsAreDeletedOneAfterTheOther() throws Exception {
        // Each pair gives carpool's last two arguments. Every trip is finished and then commented
        // on through the newest order, the first entry of page 1.
        int[][] trips = {{1, 0}, {1, 1}, {2, 1}};
        for (int[] trip : trips) {
            String orderNum = TestBackend.carpool(userId, trip[0], trip[1]);
            TestBackend.driver(orderNum, "start");
            TestBackend.driver(orderNum, "finish");
            int orderId = await(HttpManager.getCarpoolingOrder(userId, 4, 1)).getData().get(0).getOrderId();
            await(HttpManager.addComments(orderId, 4, 5, "准时", userId, 0));
        }
        openPage(4);
        // Rows are newest first, so row 2 is the oldest of the three orders.
        String oldest = text(row(2), R.id.tv_time);
        // Three orders plus the footer make four items. Each delete from the top leaves 3, then 2,
        // so only the oldest order and the footer remain.
        for (int rows = 3; rows > 1; rows--) {
            final int left = rows;
            click(row(0).findViewById(R.id.tv_action));
            waitUntil(() -> list.getAdapter().getItemCount() == left);
        }
        assertEquals(oldest, text(row(0), R.id.tv_time));
        assertEquals(1, await(HttpManager.getCarpoolingOrder(userId, 4, 1)).getData().size());
    }

    /** Waiting orders (state 0) offer nothing; paid ones open their details; cancelled ones delete. */
    @Test
    public void theOrderStateDecidesTheAction() throws Exception {
        // Three ordinary orders are made: a cancelled one, a finished one with the info call made,
        // and a waiting one. Newest first, they show as waiting, paid and cancelled.
        await(HttpManager.cancelGenOrder(TestBackend.ride(userId, 2)));
        String paid = TestBackend.ride(userId, 2, "accept", "arrive", "start", "finish");
        await(HttpManager.info(3, paid, "支付", "订单支付", 0));
        TestBackend.ride(userId, 2);
        openPage(0);
        // The home tab reopens the waiting order's car screen first.
        waitUntil(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("SpecialCarActivity");
        });
        // Drains every remaining started intent, so the clicks below are judged only by what they
        // start.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the app's permission request
        }
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_action).getVisibility());
        // A waiting row starts nothing when clicked.
        assertNull(clickAndGetStarted(row(0)));
        assertEquals("去评价", text(row(1), R.id.tv_action));
        Intent detail = clickAndGetStarted(row(1).findViewById(R.id.tv_action));
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives type 2, the same type the ride was made with.
        assertEquals(2, detail.getIntExtra("type", -1));
        assertEquals("删除", text(row(2), R.id.tv_action));
    }

    @Test
    public void payingInCashThenRatingMovesTheOrderOn() throws Exception {
        TestBackend.ride(userId, 2, "accept", "arrive", "start", "finish");
        openPage(0);
        // A finished order that has not been paid shows as awaiting payment.
        assertEquals("待支付", text(row(0), R.id.tv_statu));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                clickAndGetStarted(row(0).findViewById(R.id.tv_action))).setup().get();
        waitUntil(() -> detail.findViewById(R.id.submit_pay).getVisibility() == View.VISIBLE);
        // Cash is chosen before submitting. The evaluation section only appears once the payment
        // has gone through.
        click(detail.findViewById(R.id.rl_cash));
        click(detail.findViewById(R.id.submit_pay));
        waitUntil(() -> detail.findViewById(R.id.ll_evaluation).getVisibility() == View.VISIBLE);
        pressBack(detail);
        assertTrue("the back key works once paid", detail.isFinishing());

        // Coming back reloads the list, so the row's state changes without any click.
        comeBackTo("已支付");
        OrderDetailActivity rating = Robolectric.buildActivity(OrderDetailActivity.class,
                clickAndGetStarted(row(0).findViewById(R.id.tv_action))).setup().get();
        waitUntil(() -> rating.findViewById(R.id.ll_evaluation).getVisibility() == View.VISIBLE);
        ((RatingBar) rating.findViewById(R.id.rb_evaluation)).setRating(4);
        ((EditText) rating.findViewById(R.id.et_content)).setText("司机很准时");
        // Submitting a rating of 4 with a comment closes the screen, and the next reload shows the
        // order as completed.
        click(rating.findViewById(R.id.submit_evaluation));
        waitUntil(rating::isFinishing);

        comeBackTo("已完成");
    }
}
