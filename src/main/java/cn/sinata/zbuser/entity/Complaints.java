/*
 * Mutable reason row with a text and a selected flag. setIsSelect touches only this row, so
 * keeping at most one row selected is up to the caller.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A complaint reason row; at most one is selected.
 */
public class Complaints implements Serializable {

    private String content;
    private boolean isSelect;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
