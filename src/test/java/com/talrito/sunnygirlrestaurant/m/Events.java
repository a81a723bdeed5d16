package com.talrito.sunnygirlrestaurant.m;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.msdk.api.reward.TTRewardAd;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The game's side of the builders' callbacks: records and prints each one with the ad's network
 * slot id, as "close 945001-1".
 */
class Events extends CopyOnWriteArrayList<String>
        implements VideoAdBuilder.CallBack, VideoAdBuilder2.CallBack, VideoAdBuilder3.CallBack {
    private final String builder;

    Events(String builder) {
        this.builder = builder;
    }

    private void record(String event, String ritId) {
        System.out.println(builder + ": " + event + " " + ritId);
        add(event + " " + ritId);
    }

    @Override public void click(TTRewardAd ad) { record("click", ad.getAdNetworkRitId()); }
    @Override public void start(TTRewardAd ad) { record("start", ad.getAdNetworkRitId()); }
    @Override public void over(TTRewardAd ad) { record("over", ad.getAdNetworkRitId()); }
    @Override public void keep(TTRewardAd ad) { record("keep", ad.getAdNetworkRitId()); }
    @Override public void close(TTRewardAd ad) { record("close", ad.getAdNetworkRitId()); }
    @Override public void click(String ritId) { record("click", ritId); }
    @Override public void show(String ritId) { record("show", ritId); }
    @Override public void close(String ritId) { record("close", ritId); }

    /** How many of the module's log lines under tag hold text. */
    static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /**
     * Runs the main looper 100 ms of its clock at a time, giving VideoAdBuilder3's load loop real
     * time to work between steps, until done holds.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
