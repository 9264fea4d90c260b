/*
 * Mutable charter booking draft. Its fields are filled one by one through plain setters and read
 * back through matching getters. getDifferentDays is the one method that derives a value: it
 * counts the calendar days from start_time to end_time, both ends included.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The charter booking being built, handed from screen to screen; times are epoch milliseconds.
 */
public class CharterParam implements Serializable {

    private String startLocation;
    private double startLon;
    private double startLat;
    private String areaCode;
    private int peopleNum;
    private int bagsNum;
    private long start_time;
    private long end_time;
    private int driverId;
    private String driverName;
    private double price;
    private int carId;
    private String userName;
    private String userPhone;
    /**
     * toJson is stored and returned as given; nothing here builds or parses it.
     */
    private String toJson;

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getBagsNum() {
        return bagsNum;
    }

    public void setBagsNum(int bagsNum) {
        this.bagsNum = bagsNum;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getToJson() {
        return toJson;
    }

    public void setToJson(String toJson) {
        this.toJson = toJson;
    }

    /**
     * Counts days inclusively: a start on day 3 and an end on day 5 of the same month give 2 + 1 =
     * 3. Both on the same day gives 1, and an end two days before the start gives -1.
     */
    public int getDifferentDays() {
        // Both instants are read in the device's default time zone, so the day each one falls on
        // is the local day.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(start_time);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(end_time);
        // Both dates are moved to UTC midnight, where every day is 24 hours long.
        Calendar startDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time-of-day fields that getInstance filled with the current time;
        // without it, neither value would sit at midnight.
        startDay.clear();
        startDay.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Calendar endDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        endDay.clear();
        endDay.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // Two UTC midnights differ by an exact multiple of 86,400,000 ms, so the long division
        // leaves no remainder; the +1 counts the start day itself.
        return (int) ((endDay.getTimeInMillis() - startDay.getTimeInMillis()) / (24L * 60 * 60 * 1000)) + 1;
    }
}
