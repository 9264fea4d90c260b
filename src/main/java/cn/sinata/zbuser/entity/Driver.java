/*
 * Read-only record for the driver of an ordinary order: id, avatar, name, car number, model, float
 * score, a total count and the dphone string. The order's number and money travel in the same
 * object. Only getters exist.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * The driver of an ordinary order in progress, with the order's number and money.
 */
public class Driver implements Serializable {

    private int driverId;
    private String headUrl;
    private String name;
    private String carNum;
    private String model;
    private float score;
    private int totalCount;
    private String dphone;
    /**
     * Keeping the order number and money here lets one object supply both driver and order
     * figures.
     */
    private String orderNum;
    private double orderMoney;

    public int getDriverId() {
        return driverId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getModel() {
        return model;
    }

    public float getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getDphone() {
        return dphone;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public double getOrderMoney() {
        return orderMoney;
    }
}
