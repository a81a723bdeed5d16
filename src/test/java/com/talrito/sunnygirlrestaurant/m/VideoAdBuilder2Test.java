/*
 * Drives VideoAdBuilder2 on the stub SDK, where a load answers 500 ms later on the main looper's
 * clock and a video closes 15 s after it starts. The tests check that one video is kept at a time,
 * and what a show on a finishing activity, made before or during playback, leaves for the next
 * show.
 */
package com.talrito.sunnygirlrestaurant.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talrito.sunnygirlrestaurant.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Each test loads an ad unit of its own and waits for it, so the ids start at 1. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdBuilder2Test {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Finished before a show, it makes the stub error without playing; finished during playback,
     * it makes the video fail and then close.
     */
    private final Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events("VideoAdBuilder2");

    private void load(String id, Duration wait) {
        VideoAdBuilder2.get().load(activity, id);
        shadowOf(Looper.getMainLooper()).idleFor(wait);
    }

    @Test
    public void loadKeepsOneVideoAndShowPlaysItThenLoadsTheNext() throws InterruptedException {
        load("945002", Duration.ofSeconds(5));
        // Five seconds is ten load delays, so a single load line means no second video was fetched
        // while one was cached.
        assertEquals(1, Events.logs(LogUtils.TAG, "开始加载视频"));
        VideoAdBuilder2.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 2);
        VideoAdBuilder2.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 4);
        assertEquals(List.of("over 945002-1", "close 945002-1", "over 945002-2", "close 945002-2"), events);
    }

    @Test
    public void playsOnTheLatestActivityGiven() throws InterruptedException {
        load("945012", Duration.ofSeconds(1));
        finishing.finish();
        // Both shows come before this one's error, which is due 500 ms later; only video 1 should
        // play, once, on activity.
        VideoAdBuilder2.get().show(finishing, "coin", events);
        VideoAdBuilder2.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("over 945012-1", "close 945012-1"), events);
    }

    @Test
    public void aPlaybackErrorClearsTheVideoAndLoadsAnother() throws InterruptedException {
        load("945022", Duration.ofSeconds(1));
        finishing.finish();
        VideoAdBuilder2.get().show(finishing, "coin", events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The error reaches the game as no callback at all, and the next show must play video 2,
        // not video 1, which the stub still counts as ready.
        assertTrue(events.isEmpty());
        VideoAdBuilder2.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("over 945022-2", "close 945022-2"), events);
    }

    @Test
    public void aVideoThatFailsThenClosesIsReportedOnceAndTheNextIsKept() throws InterruptedException {
        load("945032", Duration.ofSeconds(1));
        VideoAdBuilder2.get().show(finishing, "coin", events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishing.finish();
        // This is long enough for the video to end: the stub sends onVideoError and then
        // onRewardedAdClosed, and only the close should reach the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        VideoAdBuilder2.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 3);
        assertEquals(List.of("close 945032-1", "over 945032-2", "close 945032-2"), events);
    }
}
