/*
 * Runs the screens behind the profile rows against TestBackend, with a new user logged in before
 * each test. serverUser reads the profile back from the backend by the phone number kept in
 * preferences, so saves are checked on the server and not only on screen. The tests cover loading
 * personal info and dropping its leave prompt on recreation; saving nickname, sex and a head image
 * through the photo-pick and crop results; the message center and a notice page; changing the
 * phone number with an SMS code; feedback; the fee-rule pages; and the server address dialog
 * opened by quick taps on the About Us title. The last test puts back the address preference it
 * changed.
 */
package cn.sinata.zbuser.activity.mine;

import static cn.sinata.zbuser.TestBackend.list;
import static cn.sinata.zbuser.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile rows' screens, each doing its job against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * Assigned in setUp; its id and nickname are compared with what the screens and the backend
     * show.
     */
    private User user;

    @Before
    public void setUp() {
        user = TestBackend.loginNewUser();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static User serverUser() {
        // Uses the phone number currently stored, so it still finds the user after the
        // phone-change test replaces that number.
        return TestBackend.await(HttpManager.getUserInfoAll(SharedPreferencesUtils.getString("userPhone"))).getData();
    }

    /** A new user's profile, whose sex was never set, loads; its leave prompt closes with a recreated screen. */
    @Test
    public void personalInfoOfANewUserLoadsAndSurvivesRecreation() {
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        TestBackend.waitUntil(() -> user.getNickname().equals(((TextView) controller.get().findViewById(R.id.nickname)).getText().toString()));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A sex that was never set shows as empty text rather than either label.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.sex)).getText().toString());

        // Pressing the title's left button opens the leave prompt tagged "MessageDialog" instead
        // of closing the screen.
        click(controller.get().findViewById(com.xilada.xldutils.R.id.xld_left_button));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        controller.recreate();
        TestBackend.waitUntil(() -> true);
        // After recreation the prompt is no longer in the fragment manager, so a recreated screen
        // does not bring it back.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("MessageDialog"));
    }

    @Test
    public void personalInfoSavesNameSexAndANewHeadImage() throws Exception {
        // The profile is changed on the server first, so the screen must load nickname 阿明 with the
        // sex shown as 男.
        TestBackend.await(HttpManager.modifyUserInfo(user.getId(), 1, "", "", "阿明"));
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TestBackend.waitUntil(() -> "阿明".equals(((TextView) activity.findViewById(R.id.nickname)).getText().toString()));
        assertEquals("男", ((TextView) activity.findViewById(R.id.sex)).getText().toString());

        click(activity.findViewById(R.id.sex));
        DialogFragment sexDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SexSelectorDialog");
        click(sexDialog.getView().findViewById(R.id.tv_female));
        assertEquals("女", ((TextView) activity.findViewById(R.id.sex)).getText().toString());

        // An empty nickname is rejected with a toast on save, before any request is made.
        type(activity, R.id.nickname, "");
        activity.getRightButton(0).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.nickname, "小明");

        click(activity.findViewById(R.id.headImage));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPhotoDialog.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A three-byte file in the cache directory serves as the picked photo; its size is checked
        // again after upload.
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // The photo screen's result carries the file path in "path", and the activity answers it
        // by starting the crop screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the picked path in its "uri" extra.
        assertEquals(photo.getPath(), crop.getStringExtra("uri"));
        // Returning the same path from cropping makes the three-byte file the image that is
        // uploaded on save.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));

        activity.getRightButton(0).performClick();
        TestBackend.waitUntil(activity::isFinishing);
        User saved = serverUser();
        assertEquals("小明", saved.getNickname());
        // Choosing 女 in the dialog is saved as sex 0; the cast selects the int overload of
        // assertEquals.
        assertEquals(0, (int) saved.getSex());
        // The server keeps the head URL encoded; decoded, it equals the preference value and is a
        // file URI whose file holds the three uploaded bytes.
        String headUrl = URLDecoder.decode(saved.getHeadUrl(), "UTF-8");
        assertEquals(headUrl, SharedPreferencesUtils.getString("userHeadUrl"));
        assertEquals(3, Files.size(new File(URI.create(headUrl)).toPath()));
    }

    @Test
    public void messageCenterListsNoticesAndOpensOne() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals(2, ((TabLayout) center.findViewById(R.id.tablayout)).getTabCount());
        RecyclerView notices = list(center.findViewById(R.id.viewPager));
        // Notices load asynchronously, so the test waits until the adapter has at least three
        // before laying out the list.
        TestBackend.waitUntil(() -> notices.getAdapter().getItemCount() >= 3);
        // The list is measured and laid out by hand because its rows are only created by layout,
        // and clicking needs row 0 to exist.
        notices.measure(0, 0);
        notices.layout(0, 0, 480, 2000);
        click(notices.getChildAt(0));
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        WebView webView = (WebView) detail.findViewById(com.xilada.xldutils.R.id.xld_web_view);
        TestBackend.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The notice page URL is built from the id extra the list put on the intent, ending in
        // /notice/<id>.html.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/notice/" + open.getIntExtra("id", -1) + ".html"));
        detail.finish();
        // Finishing the notice screen sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void changeMobilePhoneChecksTheCodeThenChangesTheNumber() {
        String phone = SharedPreferencesUtils.getString("userPhone");
        ChangeMobilePhoneActivity activity = Robolectric.buildActivity(ChangeMobilePhoneActivity.class).setup().get();
        // The current number is prefilled in the old-number field.
        assertEquals(phone, ((EditText) activity.findViewById(R.id.et_mobile_pre)).getText().toString());
        click(activity.findViewById(R.id.submit_btn));
        // Submitting without a code is refused with the tip_code_null message before the new
        // number is checked.
        assertEquals(activity.getString(R.string.tip_code_null), ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.getcode));
        // Waits both for the backend to record a code for this phone and for the get-code button
        // to be disabled after sending.
        TestBackend.waitUntil(() -> TestBackend.smsCode(phone) != null && !activity.findViewById(R.id.getcode).isEnabled());
        type(activity, R.id.code, TestBackend.smsCode(phone));
        // "1234" is not accepted as a phone number, so submit stops with the tip_mobile message.
        type(activity, R.id.et_mobile_new, "1234");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals(activity.getString(R.string.tip_mobile), ShadowToast.getTextOfLatestToast());

        String newPhone = TestBackend.newPhone();
        type(activity, R.id.et_mobile_new, newPhone);
        click(activity.findViewById(R.id.submit_btn));
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals(newPhone, SharedPreferencesUtils.getString("userPhone"));
        // The same user id is returned under the new number, so the account's phone changed and no
        // new user was made.
        assertEquals(user.getId(), serverUser().getId());
    }

    @Test
    public void feedbackNeedsContent() {
        AdviceFeedback activity = Robolectric.buildActivity(AdviceFeedback.class).setup().get();
        activity.getRightButton(0).performClick();
        // Saving with an empty text field is refused with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_advice, "希望增加夜间路线");
        // The counter counts down from a limit of 200: the eight characters typed leave 200 − 8 =
        // 192.
        assertEquals("还可以输入192字", ((TextView) activity.findViewById(R.id.tv_residue)).getText().toString());
        activity.getRightButton(0).performClick();
        TestBackend.waitUntil(activity::isFinishing);
    }

    @Test
    public void feeRulesShowThreePagesForTheSavedArea() {
        // The rule pages take the area from this preference, as the areaCode in the checked URL
        // shows.
        SharedPreferencesUtils.save("adCode", "430104");
        AccountingRulesActivity activity = Robolectric.buildActivity(AccountingRulesActivity.class).setup().get();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
        TestBackend.waitUntil(() -> true);
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.viewPager)).getChildAt(0);
        // The first of the three pages loads kuaiche.html with the saved area code as its areaCode
        // parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("kuaiche.html?areaCode=430104"));
    }

    @Test
    public void fourQuickTapsOnAboutUsTitleOpenTheServerAddressDialog() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView title = activity.getTitleView();
        // The clock first moves ten seconds on, so any earlier title taps are well outside the
        // counting window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 4; i++) {
            title.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Four taps 200 ms apart do not open the dialog, while the same four taps 100 ms apart
        // below do, so tap spacing decides.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateIPAddressDialog"));

        for (int i = 0; i < 4; i++) {
            title.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateIPAddressDialog");
        assertNotNull(dialog);
        String address = SharedPreferencesUtils.getString(RRetrofit.IP_ADDRESS);
        EditText ip = (EditText) dialog.getView().findViewById(R.id.et_ip);
        // The dialog opens prefilled with the address stored under RRetrofit.IP_ADDRESS.
        assertEquals(address, ip.getText().toString());
        ip.setText("backend.test:9000");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertEquals("backend.test:9000", SharedPreferencesUtils.getString(RRetrofit.IP_ADDRESS));
        // Confirming saves the new address and dismisses the dialog.
        assertFalse(dialog.isAdded());
        // The original address is put back so later requests go to TestBackend.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, address);
    }
}
