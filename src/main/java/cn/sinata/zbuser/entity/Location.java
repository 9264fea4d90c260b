/*
 * Mutable city or area row with a city name, area code, area name and a select flag, each with a
 * setter so a list can mark and change rows in place.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A city or area row of SelectCityActivity.
 */
public class Location implements Serializable {

    private String cityName;
    private String areaCode;
    private String areaName;
    /**
     * A new Location starts with select false, the default for a boolean field.
     */
    private boolean select;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
