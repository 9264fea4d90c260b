/*
 * Stand-in for the map SDK's location (com.amap.api.location), an SDK that needs its vendor's
 * service: an Android Location with the area code and district of the nearest place in
 * places.json, or an error code.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private String adCode = "";
    private String district = "";
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
