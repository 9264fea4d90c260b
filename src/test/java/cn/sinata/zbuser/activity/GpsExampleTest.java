package cn.sinata.zbuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import cn.sinata.zbuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsExampleTest {

    /** No fix yet gives the notice; each GPS update is printed. */
    @Test
    public void printsEachGpsFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsExample activity = Robolectric.buildActivity(GpsExample.class).setup().get();
        TextView info = (TextView) activity.findViewById(R.id.TextView_GpsInfo);
        assertEquals("暂无GPS有效信息", info.getText().toString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.196);
        fix.setLongitude(112.977);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(info.getText().toString().contains("Latitude ：28.196"));
    }
}
