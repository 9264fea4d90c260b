/*
 * Drives a complaint end to end against the in-process backend. A finished ordinary ride of car
 * type 1 is made through the drivers' app actions, and its details screen opens the complaint
 * screen. That screen must refuse a submit with no reason, then finish with a success toast once a
 * reason and a description are given. The order id goes from the backend's order listing, through
 * the intent extras, into the complaint screen.
 */
package cn.sinata.zbuser.activity;

import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.net.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsActivityTest {

    @Test
    public void complaintFromTheOrderDetailsReachesTheServer() throws Exception {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        TestBackend.ride(userId, 1, "accept", "arrive", "start", "finish");
        int orderId = await(HttpManager.getOrdinaryOrder(userId, 1, 1)).getData().get(0).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("type", 1);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The submit_pay button becoming visible is taken as the sign that the order details have
        // loaded from the backend; the right button is tapped only after that.
        waitUntil(() -> detail.findViewById(R.id.submit_pay).getVisibility() == View.VISIBLE);
        detail.getRightButton(0).performClick();
        // Robolectric records the started intent instead of launching it, so the complaint screen
        // is built from that intent by hand below.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(orderId, started.getIntExtra("orderId", -1));

        ComplaintsActivity activity = Robolectric.buildActivity(ComplaintsActivity.class, started).setup().get();
        View submit = activity.findViewById(R.id.btn_submit);
        submit.performClick();
        // No reason has been picked yet, so the first submit is refused with this toast.
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = (RecyclerView) activity.findViewById(R.id.rv_reasons);
        // The reason rows are laid out on the main looper, so it is idled before row 2 is read;
        // row 2 must show the third entry of complaint_reasons.
        shadowOf(Looper.getMainLooper()).idle();
        View row = reasons.getChildAt(2);
        assertEquals(activity.getResources().getStringArray(R.array.complaint_reasons)[2],
                ((TextView) row.findViewById(R.id.complaints_content)).getText().toString());
        row.findViewById(R.id.img_select).performClick();
        ((EditText) activity.findViewById(R.id.et_description)).setText("服务态度差");
        submit.performClick();
        // The complaint is answered on another thread; waitUntil runs the main looper until the
        // screen finishes, within its 15 second limit.
        waitUntil(activity::isFinishing);
        assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }
}
