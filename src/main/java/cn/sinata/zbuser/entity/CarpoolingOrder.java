/*
 * Read-only carpool order row. It holds ids, the state with its ready-made label and action text,
 * driver and car details, both locations, a passenger count, two times and the order money. Only
 * getters exist.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A carpool order as the order lists return it.
 */
public class CarpoolingOrder implements Serializable {

    private int orderId;
    private String orderNum;
    private int driverId;
    /**
     * The state number and its two texts arrive together; with no setter, nothing here maps one to
     * the others or keeps them in step.
     */
    private int state;
    private String stateStr;
    private String actionStr;
    private String headUrl;
    private String carImg;
    private String name;
    private String phone;
    private String model;
    private String carNum;
    private String startLoc;
    private String endLoc;
    /**
     * takeTime and addTime are raw long values; this class neither fixes their unit nor formats
     * them.
     */
    private long takeTime;
    private int takeNumber;
    private long addTime;
    private double orderMoney;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getActionStr() {
        return actionStr;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getModel() {
        return model;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public int getTakeNumber() {
        return takeNumber;
    }

    public long getAddTime() {
        return addTime;
    }

    public double getOrderMoney() {
        return orderMoney;
    }
}
