/*
 * Stand-in for the map SDK's location client (com.amap.api.location), an SDK that needs its
 * vendor's service: on Android's LocationManager, the newest last known location of the network
 * or GPS provider, else one update (30 s at most), reported on the main thread with the area code
 * and district of the nearest place in places.json.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.PlaceList;
import com.amap.api.services.help.Tip;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final LocationListener update = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopLocation();
            report(location, 0);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            report(null, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each call reports at most once. The SDK, under its default option, keeps reporting until
     * stopLocation is called.
     */
    public void startLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            report(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return;
        }
        Location newest = null;
        boolean enabled = false;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                enabled = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
        }
        if (newest != null) {
            report(newest, 0);
        } else if (enabled) {
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, update, Looper.getMainLooper());
                }
            }
            handler.postDelayed(timeout, 30000);
        } else {
            report(null, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(update);
        handler.removeCallbacks(timeout);
    }

    private void report(final Location location, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = new AMapLocation(location != null ? location : new Location(""));
                result.setErrorCode(errorCode);
                if (location != null) {
                    Tip place = PlaceList.nearest(location.getLatitude(), location.getLongitude());
                    result.setAdCode(place.getAdcode());
                    result.setDistrict(place.getDistrict());
                }
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
