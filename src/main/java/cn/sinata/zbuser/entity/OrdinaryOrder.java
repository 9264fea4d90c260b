/*
 * Read-only order row: id, state with its ready-made label and action text, the two locations and
 * a raw long addTime. Only getters exist, so the texts stay as received and are never derived from
 * state here.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * An ordinary (fast car, taxi, special car, designated driver) order row.
 */
public class OrdinaryOrder implements Serializable {

    private int id;
    private int state;
    private String stateStr;
    private String actionStr;
    private String startLoc;
    private String endLoc;
    private long addTime;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getActionStr() {
        return actionStr;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public long getAddTime() {
        return addTime;
    }
}
