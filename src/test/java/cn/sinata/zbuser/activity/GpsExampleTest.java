/*
 * Checks the GPS demo screen with Robolectric's shadow location manager and no backend. With fine
 * location granted, the screen starts with a no-fix notice and shows the latitude of a simulated
 * fix once the main looper runs. After destroy it must not show a later fix. With only coarse
 * location it stays on its waiting text.
 */
package cn.sinata.zbuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import cn.sinata.zbuser.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GpsExampleTest {

    /**
     * Builds a GPS fix at the given latitude and a fixed longitude, stamped with the current
     * wall-clock and elapsed-realtime times so each fix carries the time it was made.
     */
    private static Location fix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(112.977);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** No fix yet gives the notice; each GPS update is printed until the screen is gone. */
    @Test
    public void printsEachGpsFix() {
        // Fine permission is granted before setup so the screen can ask for GPS updates when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<GpsExample> controller = Robolectric.buildActivity(GpsExample.class).setup();
        TextView info = (TextView) controller.get().findViewById(R.id.TextView_GpsInfo);
        assertEquals("暂无GPS有效信息", info.getText().toString());

        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(28.196));
        // The update is delivered through the main looper, so it is idled before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(info.getText().toString().contains("Latitude ：28.196"));

        controller.pause().stop().destroy();
        // The clock moves two seconds on so the second fix's elapsed-realtime stamp is later than
        // the first's.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(manager).simulateLocation(fix(28.5));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A text still on 28.196, not 28.5, shows no update reached the screen after destroy.
        assertTrue("no updates once destroyed", info.getText().toString().contains("Latitude ：28.196"));
    }

    /** Approximate location alone is not enough for the GPS provider: the screen waits. */
    @Test
    public void coarsePermissionAloneStartsNoGps() {
        // Only approximate location is granted, so the expected text is the waiting notice rather
        // than the no-fix notice seen with fine permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GpsExample activity = Robolectric.buildActivity(GpsExample.class).setup().get();
        assertEquals("正在获取GPS信息", ((TextView) activity.findViewById(R.id.TextView_GpsInfo)).getText().toString());
    }
}
