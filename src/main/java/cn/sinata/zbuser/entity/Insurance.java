package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * An insured passenger, sent as JSON with a charter order.
 */
public class Insurance implements Serializable {

    /**
     * There are only setters. Objects are filled to be sent out and are never read back here.
     */
    private String name;
    private String idcard;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
