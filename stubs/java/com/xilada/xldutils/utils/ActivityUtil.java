/*
 * Stand-in for the xldutils library's ActivityUtil (not served by any registry): builds an intent
 * with extras and starts it from the given context.
 */
package com.xilada.xldutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityUtil {
    private final Context context;
    private final Intent intent = new Intent();

    private ActivityUtil(Context context) {
        this.context = context;
    }

    public static ActivityUtil create(Context context) {
        return new ActivityUtil(context);
    }

    public ActivityUtil go(Class<?> activity) {
        intent.setClass(context, activity);
        return this;
    }

    public ActivityUtil put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }

    /** The context must be an Activity, which receives the result. */
    public void startForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
