package com.talrito.sunnygirlrestaurant.m;

import android.app.Activity;

import com.talrito.sunnygirlrestaurant.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game activity's part, run with: mvn -B test -Dtest=RewardVideoExample
 * It loads each builder, shows two videos from each and prints every callback and the module's log.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdBuilder.get().load(activity, "945001");
        VideoAdBuilder2.get().load(activity, "945002");
        VideoAdBuilder3.get().load(activity, "945003");

        Events first = new Events("VideoAdBuilder");
        showTwice(() -> VideoAdBuilder.get().show(activity, "coin", first), first);
        waitForRefill(LogUtils.TAG, "当前视频缓存数量：4");

        // VideoAdBuilder2 starts its next load on close, and logs nothing more of it.
        Events second = new Events("VideoAdBuilder2");
        showTwice(() -> VideoAdBuilder2.get().show(activity, "coin", second), second);

        Events third = new Events("VideoAdBuilder3");
        showTwice(() -> VideoAdBuilder3.get().show(activity, third), third);
        waitForRefill(LogUtils.LOAD_TAG, "size:3");
    }

    /** Each video that plays to the end brings two callbacks. */
    private static void showTwice(Runnable show, Events events) throws InterruptedException {
        for (int size = 2; size <= 4; size += 2) {
            show.run();
            int played = size;
            Events.idleUntil(() -> events.size() == played);
        }
    }

    /** A close leaves the cache short of full, so the next line that says it is full is new. */
    private static void waitForRefill(String tag, String full) throws InterruptedException {
        long before = Events.logs(tag, full);
        Events.idleUntil(() -> Events.logs(tag, full) > before);
    }
}
