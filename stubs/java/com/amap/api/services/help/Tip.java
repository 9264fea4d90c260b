/*
 * Stand-in for the map SDK's input tip (com.amap.api.services), an SDK that needs its vendor's
 * service: one place of the list in places.json.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name;
    private String district;
    private String adcode;
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Spelled as in the SDK. */
    public void setPostion(LatLonPoint point) {
        this.point = point;
    }
}
