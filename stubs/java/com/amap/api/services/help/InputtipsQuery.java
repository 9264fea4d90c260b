/*
 * Stand-in for the map SDK's input tips query (com.amap.api.services), an SDK that needs its
 * vendor's service: a keyword and the area code of the city to search in.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
