package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * One row of a wheel in SelectAddressDialog: a city or county name, or a pickup point.
 */
public class AddressItem implements Serializable {

    private int id;
    private String name;
    /**
     * A city or county row uses name. A pickup point row uses point and pointId instead.
     */
    private String point;
    private int pointId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }
}
