/*
 * Drives MainActivity under Robolectric against TestBackend to check what the home tab does with
 * location, banners, recent orders and a ride already under way. setUp starts TestBackend before
 * anything else. Each test seeds backend or preference state before start() builds a fresh
 * MainActivity, because the activity reads that state as it comes up. Location and permissions are
 * set through Robolectric shadows of the Application and LocationManager. Asynchronous results are
 * awaited with TestBackend.waitUntil polling a condition, and screen changes are read as the next
 * Intent a shadow recorded as started.
 */
package cn.sinata.zbuser.fragment;

import static cn.sinata.zbuser.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.CancelPayActivity;
import cn.sinata.zbuser.activity.MainActivity;
import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.activity.travel.CarpoolingActivity;
import cn.sinata.zbuser.activity.travel.FastCarActivity;
import cn.sinata.zbuser.activity.travel.SpecialCarActivity;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.net.HttpManager;

import com.tbruyelle.rxpermissions.PermissionRequestActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab from the app's start: banners by area, recent orders, the permission notice and
 * the order in progress reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest {
    /**
     * Granted by locatedAt and reopened, and reported denied in
     * bannerBranchesAndTheMissingPermissionNotice, whose result array holds one PERMISSION_DENIED
     * per entry here, so the two must keep the same length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Permissions granted and the device somewhere near the given point. */
    private void locatedAt(double lat, double lon) {
        // Granted before the activity is built; the permission test shows that without them
        // start() leads to a PermissionRequestActivity being started.
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // The fix is stored on the same provider that is enabled here; a last known location on a
        // disabled provider would not match this setup.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, so the home tab is attached
        // and has made its first requests when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> true);
        return main;
    }

    /** The screen the app's start opens for the order in progress. */
    private Intent reopened() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = start();
        // peek leaves the Intent queued, so the condition can be polled repeatedly and
        // getNextStartedActivity then takes that same Intent.
        TestBackend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both give false.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsTheAreasBannersAndSwitchesRecentOrders() {
        // The new user gets one carpool order before the activity starts, which is why the
        // recent-orders list below must hold exactly one item.
        int userId = TestBackend.loginNewUser().getId();
        TestBackend.carpool(userId, 1, 1);
        locatedAt(28.1960, 112.9770);
        MainActivity main = start();
        RecyclerView orders = (RecyclerView) main.findViewById(R.id.rv_order);
        // The stored area code and the filled list arrive separately and in no fixed order, so one
        // condition waits for both.
        TestBackend.waitUntil(() -> "430102".equals(SharedPreferencesUtils.getString("adCode"))
                && orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        assertEquals("芙蓉区", SharedPreferencesUtils.getString("district"));
        // Banner children exist only once the banner reply for the resolved area has been applied.
        TestBackend.waitUntil(() -> ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildCount() > 0);
        assertFalse(shown(main, R.id.iv_default));
        assertFalse(shown(main, R.id.iv_ad_default));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MessageDialog"));

        // A new user has no charter orders, so switching to this list shows the empty-list tip
        // instead of rows.
        click(main.findViewById(R.id.ll_recent_charter));
        TestBackend.waitUntil(() -> shown(main, R.id.tv_tips));
        assertEquals("近期无包车订单", ((TextView) main.findViewById(R.id.tv_tips)).getText().toString());

        click(main.findViewById(R.id.tv_rent_car));
        // The rent-car entry opens nothing and only shows a toast.
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.tv_special_car));
        // getNextStartedActivity removes the Intent it returns, so the next click's assertion
        // reads the carpool screen and not this one.
        assertEquals(SpecialCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.tv_carpooling));
        assertEquals(CarpoolingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerBranchesAndTheMissingPermissionNotice() {
        // No permission is granted and no location is set here, so start() relies on this stored
        // area code.
        SharedPreferencesUtils.save("adCode", "430202");
        MainActivity zhuzhou = start();
        // For this area the advert banner ends hidden with its placeholder shown while the image
        // banner's placeholder stays hidden, so only the advert list comes back empty.
        TestBackend.waitUntil(() -> !shown(zhuzhou, R.id.ad_banner));
        assertFalse(shown(zhuzhou, R.id.iv_default));
        assertEquals(View.VISIBLE, zhuzhou.findViewById(R.id.iv_ad_default).getVisibility());

        // The request Intent is read from the application's shadow; no permission was granted, so
        // the activity asked for them.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        // Replaying the request with all five results denied drives the denial path that leads to
        // the MessageDialog awaited next.
        Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestBackend.waitUntil(() -> zhuzhou.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);

        // An area code with no banners of either kind, so both placeholders show and both banners
        // hide.
        SharedPreferencesUtils.save("adCode", "999999");
        MainActivity nowhere = start();
        TestBackend.waitUntil(() -> shown(nowhere, R.id.iv_default));
        assertFalse(shown(nowhere, R.id.banner));
        assertTrue("each banner is decided on its own list", shown(nowhere, R.id.iv_ad_default));
        assertFalse(shown(nowhere, R.id.ad_banner));
    }

    /** Each order state the backend reports opens its screen, with the state the car screen shows. */
    @Test
    public void theOrderInProgressIsReopened() throws Exception {
        // Driver steps applied to each new ride, paired by index with the state the car screen
        // should receive: none gives -1, accept 0, arrive 1, start 2.
        String[][] cases = {{}, {"accept"}, {"accept", "arrive"}, {"accept", "arrive", "start"}};
        int[] states = {-1, 0, 1, 2};
        for (int i = 0; i < cases.length; i++) {
            // A fresh user each round keeps earlier rounds' orders out of the one being reopened.
            TestBackend.ride(TestBackend.loginNewUser().getId(), 0, cases[i]);
            Intent car = reopened();
            assertEquals(FastCarActivity.class.getName(), car.getComponent().getClassName());
            // The default -9 lies outside every expected value, so a missing extra cannot pass as
            // -1.
            assertEquals(states[i], car.getIntExtra("state", -9));
            // A driver extra is expected only once the order has been accepted, that is for every
            // round after the first.
            assertEquals(i > 0, car.getSerializableExtra("driver") != null);
        }

        // A finished ride opens the detail screen instead; isEvaClose is read with default true so
        // the assertion proves the extra was set to false.
        String orderNum = TestBackend.ride(TestBackend.loginNewUser().getId(), 2, "accept", "arrive", "start", "finish");
        Intent detail = reopened();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNum, ((OrderDetail) detail.getSerializableExtra("orderDetail")).getOrderNum());
        assertFalse(detail.getBooleanExtra("isEvaClose", true));

        String cancelled = TestBackend.ride(TestBackend.loginNewUser().getId(), 0, "accept");
        // The cancellation is awaited before reopening so the start of the app already sees the
        // cancelled order with its fee.
        TestBackend.await(HttpManager.cancelOrder(cancelled, 0, "行程有变"));
        Intent fee = reopened();
        assertEquals(CancelPayActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals(cancelled, ((Driver) fee.getSerializableExtra("driver")).getOrderNum());
        assertNotNull(fee.getExtras().get("orderMoney"));
    }
}
