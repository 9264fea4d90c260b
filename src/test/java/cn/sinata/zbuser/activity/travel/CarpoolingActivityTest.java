/*
 * Books a carpool through CarpoolingActivity against TestBackend. setUp logs in a new user and
 * builds the activity for each test, and tap, text and dialog all work on that field, so a test
 * that recreates the screen must reassign it. addressDialog opens an address dialog and waits for
 * its wheels, and drag moves a wheel with synthetic touch events. The main test follows start and
 * end points, a shift, a car and seats into SelectCarpoolingCarActivity and PayActivity, and
 * checks that the booked seats count against the car even though payment fails. The other tests
 * cover recreation with an open dialog, the required order of start, end and shift, and seat
 * limits.
 */
package cn.sinata.zbuser.activity.travel;

import static cn.sinata.zbuser.TestBackend.list;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.PayActivity;
import cn.sinata.zbuser.activity.SelectCarpoolingCarActivity;
import cn.sinata.zbuser.dialog.SelectSeatDialog;
import cn.sinata.zbuser.entity.CarpoolingCar;
import cn.sinata.zbuser.net.HttpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Carpool booking: points on the address wheels, a shift, a car, seats, then the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CarpoolingActivityTest {
    /**
     * Replaced after recreation, because every helper reads its views from this activity.
     */
    private CarpoolingActivity activity;

    @Before
    public void setUp() {
        TestBackend.loginNewUser();
        activity = Robolectric.buildActivity(CarpoolingActivity.class).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Each tap lets pending callbacks run, so dialogs and toasts exist before the next step
        // reads them.
        waitUntil(() -> true);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the address dialog from the row and waits for its wheels to fill. */
    private View addressDialog(int row) {
        tap(row);
        View view = dialog("SelectAddressDialog").getView();
        // The wheels fill from the backend after the dialog shows, so the dialog's view is
        // returned only once the address wheel has rows.
        waitUntil(() -> ((ViewGroup) view.findViewById(R.id.wheel_address)).getChildCount() > 0);
        return view;
    }

    /** A slow finger drag up by dy pixels, which ends without a fling. */
    private static void drag(View wheel, int dy) {
        // Ten moves 500 ms apart spread the drag over five seconds, and the release comes a second
        // after the last move, so the wheel sees no fling. For dy 108 each move adds 10.8 px.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, y - dy, 0));
        waitUntil(() -> true);
    }

    @Test
    public void carpoolFromStartPointToPayScreen() {
        View start = addressDialog(R.id.rl_start_location);
        // Dragging the city wheel 108 px up moves it off its first entry; the confirmed start then
        // reads 株洲市 荷塘区 株洲火车站.
        drag(start.findViewById(R.id.wheel_city), 108);
        start.findViewById(R.id.determine).performClick();
        assertEquals("株洲市 荷塘区 株洲火车站", text(R.id.tv_start_location));
        // Confirming without touching the wheels gives the first entries, 长沙市 芙蓉区 五一广场.
        addressDialog(R.id.rl_end_location).findViewById(R.id.determine).performClick();
        assertEquals("长沙市 芙蓉区 五一广场", text(R.id.tv_end_location));

        tap(R.id.rl_time);
        LinearLayout shifts = (LinearLayout) dialog("SelectTimeDialog").getView().findViewById(R.id.ll_items);
        // The shift dialog fills four rows from the backend; the last one is the 17:00 shift at
        // ￥30.00 per person.
        waitUntil(() -> shifts.getChildCount() == 4);
        shifts.getChildAt(3).performClick();
        assertTrue(text(R.id.tv_time).endsWith("17:00"));
        assertEquals("￥30.00/人", text(R.id.tv_price));
        tap(R.id.btn_next);

        SelectCarpoolingCarActivity cars = Robolectric.buildActivity(SelectCarpoolingCarActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = list(cars.findViewById(R.id.xld_swipe_layout));
        waitUntil(() -> list.getChildCount() == 2);
        // The car's seat count is read before booking so the increase can be checked after
        // payment.
        int taken = await(HttpManager.getSpellShiftCarList(8, "1")).getData().get(1).getSit();
        View car = list.getChildAt(1);
        assertEquals("车牌：湘A·H9172", ((TextView) car.findViewById(R.id.tv_license_plate)).getText().toString());
        car.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> true);
        View seats = cars.getSupportFragmentManager().findFragmentByTag("SelectSeatDialog").getView();
        // Two plus taps raise the seats from the default 1 to 3, so the total is 3 × ￥30.00 =
        // ￥90.00.
        seats.findViewById(R.id.tv_plus).performClick();
        seats.findViewById(R.id.tv_plus).performClick();
        assertEquals("合计：￥90.00", ((TextView) seats.findViewById(R.id.tv_money)).getText().toString());
        seats.findViewById(R.id.tv_confirm).performClick();

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(cars).getNextStartedActivity()).setup().get();
        assertEquals("￥90.00", ((TextView) pay.findViewById(R.id.xld_right_text)).getText().toString());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // With Alipay installed the payment is attempted and fails, yet the order and its seats
        // stay booked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pay.findViewById(R.id.rl_alipay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        CarpoolingCar booked = await(HttpManager.getSpellShiftCarList(8, "1")).getData().get(1);
        // Three seats were booked, so the car's count rises by exactly three.
        assertEquals(taken + 3, booked.getSit());
    }

    /** Recreated by the system, the screen closes the address dialog, which has lost its listener; the row opens a new one. */
    @Test
    public void addressDialogClosesWhenTheScreenIsRecreated() {
        // A controller is kept so the same activity can be recreated as the system would.
        ActivityController<CarpoolingActivity> controller = Robolectric.buildActivity(CarpoolingActivity.class).setup();
        activity = controller.get();
        addressDialog(R.id.rl_start_location);
        controller.recreate();
        // The field must point at the recreated instance, or the helpers would keep reading the
        // old screen.
        activity = controller.get();
        waitUntil(() -> true);
        // After recreation no address dialog remains, so none is left without its listener.
        assertNull(dialog("SelectAddressDialog"));
        addressDialog(R.id.rl_start_location).findViewById(R.id.determine).performClick();
        assertEquals("长沙市 芙蓉区 五一广场", text(R.id.tv_start_location));
    }

    @Test
    public void endPointAndShiftNeedAStartAndSeatsStayWithinTheResidue() {
        tap(R.id.rl_end_location);
        // With no start point, both the end-point row and the shift row are refused with the same
        // toast and open no dialog.
        assertEquals("请选择起点！", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_time);
        assertEquals("请选择起点！", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("SelectAddressDialog"));
        assertNull(dialog("SelectTimeDialog"));
        addressDialog(R.id.rl_start_location).findViewById(R.id.determine).performClick();
        tap(R.id.rl_time);
        assertEquals("请选择终点！", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("SelectTimeDialog"));

        // The two seat dialogs differ only in their first argument: with 2, three plus taps leave
        // the count at 2; with 0, confirming is refused.
        new SelectSeatDialog(2, 1, 0, 30, 21, 1).show(activity.getSupportFragmentManager(), "two");
        waitUntil(() -> true);
        View two = dialog("two").getView();
        for (int i = 0; i < 3; i++) {
            two.findViewById(R.id.tv_plus).performClick();
        }
        assertEquals("2", ((TextView) two.findViewById(R.id.tv_num)).getText().toString());
        new SelectSeatDialog(0, 1, 0, 30, 21, 1).show(activity.getSupportFragmentManager(), "none");
        waitUntil(() -> true);
        View none = dialog("none").getView();
        none.findViewById(R.id.tv_plus).performClick();
        none.findViewById(R.id.tv_confirm).performClick();
        assertEquals("该车已无空座！", ShadowToast.getTextOfLatestToast());
        // The refused confirm starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
