/*
 * Exercises the SMS login screen against the in-process backend, with setUp starting the backend
 * and building a fresh screen for each test. The happy path asks for a code for an unused phone
 * and reads the code the backend printed to its console. It then logs in and checks the saved user
 * fields, the result code and the start of the main screen. The other test checks the refusals for
 * a short phone, an empty code and a wrong code.
 */
package cn.sinata.zbuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new screen is built in setUp for each test, so typing in one test does not reach another.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newUserLogsInWithTheSmsCode() {
        String phone = TestBackend.newPhone();
        type(R.id.et_phone, phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        // The code reaches the console from another thread, and the countdown disables the button;
        // both are waited for before its "剩余" label is read.
        TestBackend.waitUntil(() -> TestBackend.smsCode(phone) != null && !activity.findViewById(R.id.tv_get_code).isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.tv_get_code)).getText().toString().startsWith("剩余"));

        type(R.id.et_code, TestBackend.smsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        TestBackend.waitUntil(activity::isFinishing);
        assertTrue(SharedPreferencesUtils.getInt("userId") > 0);
        assertEquals(phone, SharedPreferencesUtils.getString("userPhone"));
        // newPhone gives eleven digits, so substring(7) is the last four, e.g. 13900001234 gives
        // 1234, expected as the saved user name.
        assertEquals(phone.substring(7), SharedPreferencesUtils.getString("userName"));
        assertEquals(LoginActivity.RESULT_LOGIN, shadowOf(activity).getResultCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndBadPhoneAreRefused() {
        // The toast is read at once with no wait, so this refusal must happen during the click
        // itself.
        type(R.id.et_phone, "12345");
        activity.findViewById(R.id.tv_get_code).performClick();
        assertEquals(activity.getString(R.string.tip_mobile), ShadowToast.getTextOfLatestToast());

        String phone = TestBackend.newPhone();
        type(R.id.et_phone, phone);
        // The phone is now valid but the code field is empty, so login is refused with the
        // empty-code tip.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.tip_code_null), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_get_code).performClick();
        TestBackend.waitUntil(() -> TestBackend.smsCode(phone) != null);
        // A six-digit code different from the real one is typed: 000000, or 111111 if the real
        // code is 000000.
        type(R.id.et_code, TestBackend.smsCode(phone).equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        // The wrong-code toast only comes after the backend answers, so it is waited for; the
        // screen must still be open afterwards.
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
