package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A city the service runs in, with its open areas.
 */
public class OpenCity implements Serializable {

    private String cityName;
    /**
     * Cities and their areas keep the order the response gives.
     */
    private List<AreaListBean> areaList;

    public String getCityName() {
        return cityName;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    /**
     * An open area of the city.
     */
    public static class AreaListBean implements Serializable {

        /**
         * The area code is a String, the same form as Location.areaCode and CharterParam.areaCode,
         * so it can be passed on unchanged.
         */
        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
