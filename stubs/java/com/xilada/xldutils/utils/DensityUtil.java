/*
 * Stand-in for the xldutils library's DensityUtil (not served by any registry): dp to px and the
 * screen width.
 */
package com.xilada.xldutils.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
