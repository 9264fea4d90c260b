/*
 * Part of the map SDK stand-ins (no SDK class): the small place list in places.json beside this
 * file, which the location client and the input tips read.
 */
package com.amap.api;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {
    private static List<Tip> places;

    public static synchronized List<Tip> all() {
        if (places == null) {
            try (InputStream in = PlaceList.class.getResourceAsStream("places.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<Tip> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject place = array.getJSONObject(i);
                    Tip tip = new Tip();
                    tip.setName(place.getString("name"));
                    tip.setDistrict(place.getString("district"));
                    tip.setAdcode(place.getString("adCode"));
                    tip.setPostion(new LatLonPoint(place.getDouble("lat"), place.getDouble("lon")));
                    list.add(tip);
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    public static Tip nearest(double latitude, double longitude) {
        Tip nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Tip tip : all()) {
            Location.distanceBetween(latitude, longitude, tip.getPoint().getLatitude(), tip.getPoint().getLongitude(), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = tip;
            }
        }
        return nearest;
    }
}
