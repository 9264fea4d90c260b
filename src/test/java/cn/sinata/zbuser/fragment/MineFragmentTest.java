/*
 * Tests the profile tab of a freshly started MainActivity for a user logged in and given a known
 * signature and name before each test. profileTab clicks the last tab, and start() then waits for
 * the server's name to reach the header, which fills in asynchronously. The tests check the header
 * text, the masking of the saved phone number, the version row, the intents each row starts, the
 * head image against the image the backend serves, and logout clearing the saved user.
 */
package cn.sinata.zbuser.fragment;

import static cn.sinata.zbuser.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.LoginActivity;
import cn.sinata.zbuser.activity.MainActivity;
import cn.sinata.zbuser.activity.mine.AboutUsActivity;
import cn.sinata.zbuser.activity.mine.AccountingRulesActivity;
import cn.sinata.zbuser.activity.mine.PlatformAgreementActivity;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile tab from the app's start: header, masked phone, version, its rows and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private User user;

    @Before
    public void setUp() {
        user = TestBackend.loginNewUser();
        // Gives the header known values to wait for and assert: signature "说走就走" and name "阿明".
        TestBackend.await(HttpManager.modifyUserInfo(user.getId(), 1, "", "说走就走", "阿明"));
    }

    static String rightText(View row) {
        // Rows are the utility library's own view, so their right-hand text is found by that
        // library's id, not the app's.
        return ((TextView) row.findViewById(com.xilada.xldutils.R.id.xld_right_text)).getText().toString();
    }

    /** The app's start, then the "我的" tab. */
    static MainActivity profileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_tabs);
        // The profile tab is the last child of the tab bar. Its label is asserted so that a
        // reordered bar fails here, not in a later lookup.
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        assertEquals("我的", ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        return main;
    }

    private MainActivity start() {
        MainActivity main = profileTab();
        TestBackend.waitUntil(() -> "阿明".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        return main;
    }

    @Test
    public void headerShowsTheServersUserAndTheMaskedPhone() {
        MainActivity main = start();
        assertEquals("说走就走", ((TextView) main.findViewById(R.id.tv_signature)).getText().toString());
        String phone = SharedPreferencesUtils.getString("userPhone");
        // Masking keeps the first three digits, then four stars, then everything from the eighth
        // digit: 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), rightText(main.findViewById(R.id.tt_bind_phone)));
        assertEquals("V1.0", rightText(main.findViewById(R.id.tt_current_version)));

        SharedPreferencesUtils.save("userPhone", "1381234567");
        MainActivity shortPhone = profileTab();
        // A ten-digit saved number gives an empty right-hand text instead of a masked one.
        assertEquals("", rightText(shortPhone.findViewById(R.id.tt_bind_phone)));
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = start();
        click(main.findViewById(R.id.tt_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a system chooser, so the intent actually sent is the one wrapped in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/v2/resources/share/down.html"));

        click(main.findViewById(R.id.tt_pay_rule));
        assertEquals(AccountingRulesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.tt_plat));
        Intent plat = shadowOf(main).getNextStartedActivity();
        assertEquals(PlatformAgreementActivity.class.getName(), plat.getComponent().getClassName());
        assertTrue(plat.getStringExtra("url").endsWith(".html"));
        click(main.findViewById(R.id.tt_about_us));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headShowsTheImageTheServerServes() throws Exception {
        MainActivity main = start();
        int served;
        // Fetches the head image straight from the backend's base address. NATIVE graphics mode is
        // needed so that BitmapFactory decodes real pixels and pixel (0, 0) can be compared.
        try (InputStream in = new URL(TestBackend.start() + "/img/user" + user.getId() + ".png").openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        assertEquals(served, TestBackend.waitForImage(main.findViewById(R.id.headImage)));
    }

    @Test
    public void versionRowOpensTheStorePage() {
        MainActivity main = start();
        click(main.findViewById(R.id.tt_current_version));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The version row opens the store page for the app's own package.
        assertEquals("market://details?id=cn.sinata.zbuser", store.getDataString());
    }

    @Test
    public void logoutClearsTheSavedUserAndOpensLogin() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_exit));
        DialogFragment dialog = null;
        // The logout dialog lives in MineFragment's child fragment manager, not the activity's, so
        // MineFragment is found first. If no MineFragment is found, dialog stays null and the next
        // line throws.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("MessageDialog");
            }
        }
        dialog.getView().findViewById(R.id.confirm_btn).performClick();

        // After confirming, the saved user id is -1 and the saved phone and name are empty, before
        // the activity finishes and LoginActivity starts.
        assertEquals(-1, SharedPreferencesUtils.getInt("userId"));
        assertEquals("", SharedPreferencesUtils.getString("userPhone"));
        assertEquals("", SharedPreferencesUtils.getString("userName"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
