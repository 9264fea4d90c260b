/*
 * Stand-in for the map SDK's input tips (com.amap.api.services), an SDK that needs its vendor's
 * service: the places of places.json whose name or district contains the keyword, within the
 * query's city (the first 4 digits of its area code; empty searches all), answered on the main
 * thread.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String keyword = query.getKeyword();
                String city = query.getCity() == null ? "" : query.getCity();
                String cityCode = city.length() > 4 ? city.substring(0, 4) : city;
                List<Tip> tips = new ArrayList<>();
                for (Tip tip : PlaceList.all()) {
                    // Always limits to the city; the real query does so only after
                    // setCityLimit(true).
                    if (tip.getAdcode().startsWith(cityCode)
                            && (tip.getName().contains(keyword) || tip.getDistrict().contains(keyword))) {
                        tips.add(tip);
                    }
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }
}
