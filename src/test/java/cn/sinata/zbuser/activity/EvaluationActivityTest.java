/*
 * Rates a finished carpool from its details screen. A cash-paid one-seat carpool is started and
 * finished through the drivers' app, fetched back from the backend, and passed to the details
 * screen as the carpoolingOrder extra. The screen's action opens the evaluation screen, where the
 * score label and the remaining-characters counter are checked. Submitting closes both screens and
 * leaves the order's state as rated on the backend.
 */
package cn.sinata.zbuser.activity;

import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.net.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    @Test
    public void finishedCarpoolIsRatedFromItsDetails() throws Exception {
        TestBackend.start();
        int userId = TestBackend.loginNewUser().getId();
        // Shift 2 with type 1, which TestBackend documents as tomorrow; carpool throws if no car
        // there has more than one seat free.
        String orderNum = TestBackend.carpool(userId, 2, 1);
        TestBackend.driver(orderNum, "start");
        TestBackend.driver(orderNum, "finish");
        // The first entry of this listing is taken as the order just finished, which relies on the
        // new user having no other order in it.
        CarpoolingOrder order = await(HttpManager.getCarpoolingOrder(userId, 4, 1)).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolingOrderDetailActivity.class)
                .putExtra("carpoolingOrder", order);
        CarpoolingOrderDetailActivity detail = Robolectric.buildActivity(CarpoolingOrderDetailActivity.class, intent).setup().get();
        TextView action = (TextView) detail.findViewById(R.id.tv_action);
        assertEquals("去评价", action.getText().toString());
        action.performClick();

        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((RatingBar) activity.findViewById(R.id.rb_evaluation)).setRating(5);
        assertEquals("5分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_advice)).setText("准时又安全");
        // The advice "准时又安全" is 5 characters, so 195 remain, which puts the limit at 200.
        assertEquals("还可以输入195字", ((TextView) activity.findViewById(R.id.tv_residue)).getText().toString());
        activity.getRightButton(0).performClick();
        waitUntil(activity::isFinishing);
        // Submitting the rating must also finish the details screen that started the evaluation,
        // not only the evaluation screen itself.
        assertTrue("the order flow closes too", detail.isFinishing());
        // Read again from the backend after the screens close, to show the rating reached it.
        assertEquals("已评价", await(HttpManager.getCarpoolingOrder(userId, 4, 1)).getData().get(0).getStateStr());
    }
}
