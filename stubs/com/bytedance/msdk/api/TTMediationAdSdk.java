/*
 * Stand-in for the mediation ad SDK, which no registry serves: just what the reward-video builders
 * call, so that they can run. It is not the SDK.
 */
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

public class TTMediationAdSdk {
    static final long CONFIG_DELAY_MS = 300;
    private static volatile boolean configLoaded;

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /** Loads the mediation config on the main looper, then calls back. */
    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            configLoaded = true;
            callback.configLoad();
        }, CONFIG_DELAY_MS);
    }
}
