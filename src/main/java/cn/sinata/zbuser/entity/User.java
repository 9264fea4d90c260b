/*
 * Passenger profile that ApiService.login and getUserInfoAll read their reply data into; Gson
 * fills the private fields and the class only exposes getters.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * The passenger's profile; sex is 1 for male and 0 for female.
 */
public class User implements Serializable {

    private int id;
    private String phone;
    private String headUrl;
    private String nickname;
    private String signa;
    /**
     * Boxed, so it stays null when the reply has no sex value instead of reading as 0.
     */
    private Short sex;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSigna() {
        return signa;
    }

    public Short getSex() {
        return sex;
    }
}
