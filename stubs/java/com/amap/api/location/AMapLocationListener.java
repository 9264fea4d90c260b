/*
 * Stand-in for the map SDK's location listener (com.amap.api.location), an SDK that needs its
 * vendor's service.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
