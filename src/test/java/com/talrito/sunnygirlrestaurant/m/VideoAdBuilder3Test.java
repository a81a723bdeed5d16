/*
 * Follows VideoAdBuilder3 from its load. Two shows are made before any video is cached and a
 * LoadingDialog covers the wait. The oldest video plays once, then the load loop keeps three
 * cached, never four, while the next show plays video 2.
 */
package com.talrito.sunnygirlrestaurant.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.talrito.sunnygirlrestaurant.log.LogUtils;

import org.cocos2dx.javascript.LoadingDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdBuilder3Test {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showWaitsForTheLoadLoopThenPlaysTheOldestAndTheLoopKeepsThree() throws InterruptedException {
        VideoAdBuilder3.get().load(activity, "945003");
        Events events = new Events("VideoAdBuilder3");
        VideoAdBuilder3.get().show(activity, events);
        Dialog first = ShadowDialog.getLatestDialog();
        VideoAdBuilder3.get().show(activity, events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // The second show's dialog replaces the first one's, and the two waiting shows bring only
        // one play between them.
        assertFalse(first.isShowing());
        Events.idleUntil(() -> events.size() == 1);
        assertFalse(dialog.isShowing());
        Events.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("show 945003-1", "close 945003-1"), events);
        // The stub sets this flag only in the delayed task of registerConfigCallback, so true
        // means the builder registered that callback.
        assertTrue(TTMediationAdSdk.configLoadSuccess());

        Events.idleUntil(() -> Events.logs(LogUtils.LOAD_TAG, "size:3") == 1);
        long ticks = Events.logs(LogUtils.LOAD_TAG, "Thread");
        // Waiting for one more Thread line after size:3 gives the loop a pass with the cache full,
        // so a size:4 line would have appeared if the loop went past three.
        Events.idleUntil(() -> Events.logs(LogUtils.LOAD_TAG, "Thread") > ticks);
        VideoAdBuilder3.get().show(activity, events);
        Events.idleUntil(() -> events.size() == 4);
        assertEquals(List.of("show 945003-2", "close 945003-2"), events.subList(2, 4));
        assertEquals(0, Events.logs(LogUtils.LOAD_TAG, "size:4"));
    }
}
