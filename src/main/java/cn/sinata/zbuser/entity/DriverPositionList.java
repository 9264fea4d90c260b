package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A nearby driver's position, shown as a marker.
 */
public class DriverPositionList implements Serializable {

    private int driverId;
    /**
     * The longitude field comes before the latitude field. Map position types usually take
     * latitude first, so pass getLat() before getLon() where that applies.
     */
    private double lon;
    private double lat;

    public int getDriverId() {
        return driverId;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }
}
