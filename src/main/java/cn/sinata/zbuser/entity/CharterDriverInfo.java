/*
 * Read-only profile of a charter driver: car id, avatar, type and model, an id card field, score,
 * two counts, a list of photo strings, comments as Appraise records and an introduction.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A charter driver's profile with car photos and comments.
 */
public class CharterDriverInfo implements Serializable {

    private int carId;
    private String headUrl;
    private String typeName;
    private String model;
    private String idCard;
    private double score;
    private int totalNum;
    private int nums;
    private ArrayList<String> imgList;
    private List<Appraise> comList;
    private String introduce;

    public int getCarId() {
        return carId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getModel() {
        return model;
    }

    public String getIdCard() {
        return idCard;
    }

    public double getScore() {
        return score;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getNums() {
        return nums;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this object; the
     * same holds for getComList.
     */
    public ArrayList<String> getImgList() {
        return imgList;
    }

    public List<Appraise> getComList() {
        return comList;
    }

    public String getIntroduce() {
        return introduce;
    }
}
