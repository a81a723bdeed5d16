/*
 * Stand-in for the mediation ad SDK, which no registry serves: just what the reward-video builders
 * call, so that they can run. It is not the SDK.
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reward video of the stand-in network. Every callback comes on the main looper after a short
 * delay on its clock, as over a network; the viewer watches to the end and closes, unless the
 * activity finishes while the video plays.
 */
public class TTRewardAd {
    static final long NETWORK_DELAY_MS = 500;
    static final long VIDEO_LENGTH_MS = 15_000;
    static final long EXPIRY_MS = 30 * 60 * 1000;
    private static final Map<String, AtomicInteger> loads = new ConcurrentHashMap<>();

    private final String adUnitId;
    private volatile String ritId;
    private volatile long cachedAt = -1;
    private volatile boolean shown;
    private volatile boolean destroyed;

    public TTRewardAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    private static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        ritId = adUnitId + "-" + loads.computeIfAbsent(String.valueOf(adUnitId),
                id -> new AtomicInteger()).incrementAndGet();
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardVideoLoadFail(new AdError(40001, "the ad unit id is empty"));
                return;
            }
            callback.onRewardVideoAdLoad();
            cachedAt = SystemClock.uptimeMillis();
            callback.onRewardVideoCached();
        }, NETWORK_DELAY_MS);
    }

    /** Cached, not shown yet, not destroyed, and cached less than 30 minutes ago. */
    public boolean isReady() {
        return cachedAt >= 0 && !shown && !destroyed
                && SystemClock.uptimeMillis() - cachedAt < EXPIRY_MS;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        if (!isReady() || activity == null || activity.isFinishing()) {
            post(listener::onVideoError, NETWORK_DELAY_MS);
            return;
        }
        shown = true;
        post(() -> {
            listener.onRewardedAdShow();
            post(() -> {
                if (activity.isFinishing()) {
                    // the game's activity went away while the video played: it fails, then closes
                    listener.onVideoError();
                } else {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem());
                }
                listener.onRewardedAdClosed();
            }, VIDEO_LENGTH_MS);
        }, NETWORK_DELAY_MS);
    }

    public void destroy() {
        destroyed = true;
    }

    /** The ad unit id with the count of its loads made, as 945001-3 for the third. */
    public String getAdNetworkRitId() {
        return ritId;
    }
}
