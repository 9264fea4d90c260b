/*
 * Displays GPS fix details in a single text view. With fine location permission, onCreate prints
 * the last known GPS location, or a placeholder when there is none. It then registers a
 * GpsLocationListener asking for updates at most every 1000 ms and 10 m. Each new fix is printed
 * by printGpsLocation, and onDestroy unregisters the listener. Provider enable, disable and status
 * events only go to the log.
 */
package cn.sinata.zbuser.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;

import cn.sinata.zbuser.R;

public class GpsExample extends Activity {
    private TextView mGpsInfo;
    private final String TAG = "GpsExample";
    /**
     * Non-null only after updates were requested, which onDestroy checks before unregistering.
     */
    private GpsLocationListener gpsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_example);
        mGpsInfo = (TextView) findViewById(R.id.TextView_GpsInfo);
        // Acquire a reference to the system Location Manager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The GPS provider needs fine permission, so coarse alone does not enter the block; without
        // it nothing is requested and the text view keeps its layout text.
        if (PackageManager.PERMISSION_GRANTED
                == ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // May be null when the provider has no cached fix. printGpsLocation then does nothing,
            // and the placeholder text below is set.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            printGpsLocation(location); // 取出GPS上次地址信息并打印

            if (location == null) {
                mGpsInfo.setText("暂无GPS有效信息");
            }

            //注册位置监听器
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,
                    gpsListener = new GpsLocationListener());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location manager would otherwise keep the listener, and this activity, once it is
        // gone.
        if (gpsListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
        }
    }

    /**
     * Called from onCreate and from the listener. A null location leaves the current text in
     * place.
     */
    public void printGpsLocation(Location loc) {
        if (loc != null) {
            // Time is the fix time in milliseconds since the epoch, printed as a raw number.
            mGpsInfo.setText(("Accuracy : " + loc.getAccuracy()) +
                    ("\nAltitude : " + loc.getAltitude()) +
                    ("\nBearing : " + loc.getBearing()) +
                    ("\nSpeed : " + loc.getSpeed()) +
                    ("\nLatitude ：" + loc.getLatitude()) +
                    ("\nLongitude : " + loc.getLongitude()) +
                    ("\nTime : " + loc.getTime()));
        }
    }

    /**
     * Not static, so it can call printGpsLocation and use TAG on this activity instance.
     */
    public class GpsLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            //更新GPS信息并打印
            printGpsLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "ProviderDisabled : " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "ProviderEnabled : " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The status code is appended right after the provider name with no separator.
            Log.d(TAG, "StatusChanged : " + provider + status);
        }
    }
}
