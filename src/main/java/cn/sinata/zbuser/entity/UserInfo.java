/*
 * Read-only driver page that Gson fills from the personalCenter reply: the profile and car fields,
 * the rating figures and a list of Appraise comments, exposed through getters only.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A driver's public page with one page of comments.
 */
public class UserInfo implements Serializable {

    private String headUrl;
    private String name;
    private String cardNum;
    private String carNum;
    private String carName;
    /**
     * Plain double, so a reply without a score reads as 0.0.
     */
    private double score;
    private int totalCount;
    private int cancel;
    /**
     * Stays null when the reply has no commentList; the getter returns this same list, not a copy.
     */
    private ArrayList<Appraise> commentList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarName() {
        return carName;
    }

    public double getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCancel() {
        return cancel;
    }

    public ArrayList<Appraise> getCommentList() {
        return commentList;
    }
}
