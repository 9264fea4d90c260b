package cn.sinata.zbuser.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.OpenCity;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The subscriber every screen uses: success, a failure reply and an unreachable server each reach
 * their callback, and the screen's progress dialog ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultDataSubscriberTest {
    private BaseActivity activity;
    /**
     * Shared with the wait condition in finish(); each callback appends one record.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private <T> ResultDataSubscriber<T> subscriber() {
        activity.showDialog();
        return new ResultDataSubscriber<T>(activity) {
            @Override
            public void onSuccess(String msg, T data) {
                calls.append("success:").append(data != null);
            }

            @Override
            protected void onError(int code, String msg) {
                // super.onError runs first so the subscriber's own error handling, including
                // closing the dialog, is not skipped.
                super.onError(code, msg);
                calls.append("error:").append(code).append(':').append(msg);
            }
        };
    }

    private void finish() {
        TestBackend.waitUntil(() -> calls.length() > 0);
        // Relies on the dialog opened by showDialog being the latest one created.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void successFailureAndNetworkError() {
        HttpManager.getOpenCity().subscribe(this.<List<OpenCity>>subscriber());
        finish();
        assertEquals("success:true", calls.toString());

        calls.setLength(0);
        // A fresh phone that never requested a code is refused with code 1 and the server's
        // message.
        HttpManager.checkSms(TestBackend.newPhone(), "000000").subscribe(this.<JsonObject>subscriber());
        finish();
        assertEquals("error:1:请先获取验证码", calls.toString());

        calls.setLength(0);
        // Changed only after the first two cases, so those still reach the server.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:1");
        HttpManager.getOpenCity().subscribe(this.<List<OpenCity>>subscriber());
        finish();
        assertEquals("error:" + ResultDataSubscriber.ERROR_CODE + ":" + HttpManager.NET_ERROR, calls.toString());
    }
}
