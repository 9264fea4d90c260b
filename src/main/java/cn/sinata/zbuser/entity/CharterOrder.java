/*
 * Charter order row whose state can be changed in place. setState updates the number and pulls the
 * matching row label and action text from two fixed tables, keeping all three consistent. Every
 * other field has only a getter.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A charter order as the order lists return it.
 */
public class CharterOrder implements Serializable {

    // The row texts of each state, as the lists give them, so that a state set here shows at once.
    private static final String[] STATE_TEXT = {"待支付", "已取消", "已支付", "服务中", "已完成", "已评价"};
    /**
     * Index i of this table and index i of STATE_TEXT describe the same state; both hold six
     * entries, for states 0 to 5, and must keep the same order.
     */
    private static final String[] ACTION_TEXT = {"去支付", "删除", "联系司机", "联系司机", "去评价", "删除"};

    private int id;
    private int driverId;
    private String orderNum;
    private int state;
    private String stateStr;
    private String actionStr;
    private String headUrl;
    private String carImg;
    private String name;
    private String phone;
    private String model;
    private int seat;
    private String carNum;
    private long startTime;
    private long endTime;
    private int bagDayNum;
    private int bagNumber;
    private int luggageNumber;
    private String areaCode;
    private double orderMoney;

    public int getId() {
        return id;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // state is assigned before the lookups, so a value outside 0..5 leaves the new number in
        // place and then throws ArrayIndexOutOfBoundsException, with both texts unchanged.
        this.state = state;
        // For example, setState(2) copies STATE_TEXT[2] and ACTION_TEXT[2], replacing whatever
        // texts the row arrived with.
        this.stateStr = STATE_TEXT[state];
        this.actionStr = ACTION_TEXT[state];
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

    public int getSeat() {
        return seat;
    }

    public String getCarNum() {
        return carNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getBagDayNum() {
        return bagDayNum;
    }

    public int getBagNumber() {
        return bagNumber;
    }

    public int getLuggageNumber() {
        return luggageNumber;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public double getOrderMoney() {
        return orderMoney;
    }
}
