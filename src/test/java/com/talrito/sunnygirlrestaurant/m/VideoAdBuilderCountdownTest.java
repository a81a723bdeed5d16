/*
 * Checks the wait inside VideoAdBuilder's show. When every load fails, a show gets no callback and
 * stops blocking once its countdown ends. A show made while another is still waiting is dropped.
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

@RunWith(RobolectricTestRunner.class)
public class VideoAdBuilderCountdownTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aCountdownThatEndsEmptyNoLongerBlocksShowAndAPendingOneIgnoresIt() throws InterruptedException {
        // An empty ad unit id makes every stub load fail 500 ms later with error 40001.
        VideoAdBuilder.get().load(activity, "");
        Events first = new Events("first");
        VideoAdBuilder.get().show(activity, "coin", first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(first.isEmpty());
        // every load failed, and each was tried again
        assertTrue(Events.logs(LogUtils.TAG, "开始填充视频：0") > 1);
        // No load succeeded, so the cache count was never logged.
        assertEquals(0, Events.logs(LogUtils.TAG, "当前视频缓存数量"));

        VideoAdBuilder.get().load(activity, "945001");
        Events second = new Events("second");
        Events ignored = new Events("ignored");
        VideoAdBuilder.get().show(activity, "coin", second);
        VideoAdBuilder.get().show(activity, "coin", ignored);
        Events.idleUntil(() -> second.size() == 2);
        // Twenty more seconds exceed a second video's 500 ms start plus its 15 s play, so a play
        // for ignored would have been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("over 945001-1", "close 945001-1"), second);
        assertTrue(ignored.isEmpty());
    }
}
