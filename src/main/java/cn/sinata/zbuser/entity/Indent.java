/*
 * Estimate record whose parts are all boxed Doubles, so an absent part stays null instead of 0.0;
 * only getters exist.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A trip estimate from compute; a part the area's rules leave out is null.
 */
public class Indent implements Serializable {

    /**
     * Each getter returns a Double; assigning one to a double or using it in arithmetic unboxes it
     * and throws NullPointerException when that part is null, so check each part before use.
     */
    private Double orderMoney;
    private Double startKm;
    private Double startPrice;
    private Double mileage;
    private Double mileageMoney;
    private Double emptyKm;
    private Double emptyMoney;
    private Double duration;
    private Double durationMoney;
    private Double nightMoney;
    private Double serverMoney;

    public Double getOrderMoney() {
        return orderMoney;
    }

    public Double getStartKm() {
        return startKm;
    }

    public Double getStartPrice() {
        return startPrice;
    }

    public Double getMileage() {
        return mileage;
    }

    public Double getMileageMoney() {
        return mileageMoney;
    }

    public Double getEmptyKm() {
        return emptyKm;
    }

    public Double getEmptyMoney() {
        return emptyMoney;
    }

    public Double getDuration() {
        return duration;
    }

    public Double getDurationMoney() {
        return durationMoney;
    }

    public Double getNightMoney() {
        return nightMoney;
    }

    public Double getServerMoney() {
        return serverMoney;
    }
}
