/*
 * Read-only comment record with display-ready time text, the comment body and a float score; it
 * has only getters.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * One comment on a driver.
 */
public class Appraise implements Serializable {

    private String timeStr;
    private String content;
    private float score;

    public String getTimeStr() {
        return timeStr;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }
}
