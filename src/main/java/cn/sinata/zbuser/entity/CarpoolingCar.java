/*
 * Read-only record of one car on a carpool shift: driver and car ids, image, model, car number,
 * the seat and sit counts, the driver's name and a good field kept as a String. Only getters
 * exist, so the values can't be changed through this class.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A car running a carpool shift, with its driver and free seats.
 */
public class CarpoolingCar implements Serializable {

    private int driverId;
    private int carId;
    private String carImg;
    private String model;
    private String carNum;
    private int seat;
    private int sit;
    private String name;
    private String good;

    public int getDriverId() {
        return driverId;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getModel() {
        return model;
    }

    public String getCarNum() {
        return carNum;
    }

    public int getSeat() {
        return seat;
    }

    public int getSit() {
        return sit;
    }

    public String getName() {
        return name;
    }

    public String getGood() {
        return good;
    }
}
