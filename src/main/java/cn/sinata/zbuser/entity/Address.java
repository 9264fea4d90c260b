package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A carpool city with its counties, as the start and end point lists return it.
 */
public class Address implements Serializable {

    /**
     * There are no setters. Every field of the three nested levels is filled from the parsed
     * response.
     */
    private int id;
    private String name;
    /**
     * Cities hold counties, and counties hold pickup points, in list order as received.
     */
    private List<County> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<County> getList() {
        return list;
    }

    /**
     * A county of a city, with its pickup points.
     */
    public static class County implements Serializable {

        private int id;
        private String name;
        private List<Detail> list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Detail> getList() {
            return list;
        }

        /**
         * One pickup point of a county.
         */
        public static class Detail implements Serializable {

            private String point;
            /**
             * A pickup point has a pointId of its own, separate from the county and city ids.
             */
            private int pointId;

            public String getPoint() {
                return point;
            }

            public int getPointId() {
                return pointId;
            }
        }
    }
}
