/*
 * Read-only notice record with an id, title, mark, add time and read marker.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A notice in the message list.
 */
public class Message implements Serializable {

    private int id;
    private String title;
    private String mark;
    /**
     * addTime is text here, unlike the long times of the order classes.
     */
    private String addTime;
    /**
     * isRead is an int, not a boolean, so callers compare it with a number.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getIsRead() {
        return isRead;
    }
}
