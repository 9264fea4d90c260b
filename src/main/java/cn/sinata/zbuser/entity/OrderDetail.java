/*
 * Read-only record of one ordinary order. It holds ids, car type and state, the driver's profile
 * and phone, the total money and its parts, and a remark. The user's rating comes as orderScore
 * and content. Only getters exist.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * An ordinary order with its driver, fee breakdown and the user's rating.
 */
public class OrderDetail implements Serializable {

    private int orderId;
    private String orderNum;
    private int carType;
    private int state;
    private int driverId;
    private String headUrl;
    private String name;
    private String model;
    private String dphone;
    /**
     * score and orderScore are two separate floats; neither is derived from the other here.
     */
    private float score;
    private int totalCount;
    /**
     * orderMoney is stored on its own; nothing here adds up the fee parts below, so it need not
     * equal their sum.
     */
    private double orderMoney;
    /**
     * Unlike Indent, these parts are primitive doubles, so a part never set reads 0.0 rather than
     * null, and a caller cannot tell it apart from a zero fee.
     */
    private double startKm;
    private double startPrice;
    private double mileage;
    private double mileageMoney;
    private double durationMoney;
    private double otherMoney;
    private double peakMoney;
    private String remark;
    private float orderScore;
    private String content;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getCarType() {
        return carType;
    }

    public int getState() {
        return state;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getDphone() {
        return dphone;
    }

    public float getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public double getStartKm() {
        return startKm;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getMileage() {
        return mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public double getDurationMoney() {
        return durationMoney;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public double getPeakMoney() {
        return peakMoney;
    }

    public String getRemark() {
        return remark;
    }

    public float getOrderScore() {
        return orderScore;
    }

    public String getContent() {
        return content;
    }
}
