package cn.sinata.zbuser.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location through the map SDK's location client: the result carries the area code and
 * district, a failure its error code. {@link #init} (from the Application) gives it the context.
 */
public class GaodeLocationUtil {
    private static GaodeLocationUtil instance;
    private static Context context;

    /**
     * Must run before startLocation, which builds its client on this context. The application
     * context is kept so no activity is held.
     */
    public static void init(Context context) {
        GaodeLocationUtil.context = context.getApplicationContext();
    }

    public static GaodeLocationUtil getInstance() {
        if (instance == null) {
            instance = new GaodeLocationUtil();
        }
        return instance;
    }

    public void startLocation(final AMapLocationSuccessListener listener) {
        // A new client for each call, so overlapping calls each get their own reply.
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopped on the first callback, so each call reports exactly once, whether it
                // succeeds or fails.
                client.stopLocation();
                // Error code 0 is the SDK's success; any other code goes to onError.
                if (location.getErrorCode() == 0) {
                    listener.locationResult(location);
                } else {
                    listener.onError(location.getErrorCode());
                }
            }
        });
        client.startLocation();
    }

    public interface AMapLocationSuccessListener {
        void locationResult(AMapLocation amapLocation);

        void onError(int errorCode);
    }
}
