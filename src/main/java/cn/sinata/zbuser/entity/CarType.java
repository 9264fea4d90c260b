package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A charter car type offered as a filter.
 */
public class CarType implements Serializable {

    /**
     * There are no setters. Both values come from the parsed response.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
