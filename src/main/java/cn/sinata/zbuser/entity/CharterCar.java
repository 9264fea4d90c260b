/*
 * Read-only record of a charter car offer: id, driver name, image, model, type name, a nums text,
 * price and score. Only getters exist.
 */
package cn.sinata.zbuser.entity;

import java.io.Serializable;

/**
 * A charter car offered for the chosen dates, with its driver.
 */
public class CharterCar implements Serializable {

    private int id;
    private String name;
    private String carImg;
    private String model;
    private String typeName;
    /**
     * nums is kept as text, so it must be parsed before any arithmetic.
     */
    private String nums;
    private double price;
    private double score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getModel() {
        return model;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNums() {
        return nums;
    }

    public double getPrice() {
        return price;
    }

    public double getScore() {
        return score;
    }
}
