package com.talrito.sunnygirlrestaurant.log;

import android.util.Log;

/**
 * Writes the ad module's lines to Android's log at error level; ee lines, from the load loop, go
 * under a tag of their own.
 */
public class LogUtils {
    public static final String TAG = "SunnyGirlAd";
    public static final String LOAD_TAG = "SunnyGirlAdLoad";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void ee(String msg) {
        Log.e(LOAD_TAG, msg);
    }
}
