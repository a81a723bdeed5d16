/*
 * Checks that VideoAdBuilder fills its cache to four, that show plays the oldest cached video, and
 * that each close is followed by a refill to four.
 */
package com.talrito.sunnygirlrestaurant.m;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talrito.sunnygirlrestaurant.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdBuilderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadFillsFourOneAtATimeAndShowPlaysTheOldestThenRefills() throws InterruptedException {
        VideoAdBuilder.get().load(activity, "945001");
        Events.idleUntil(() -> Events.logs(LogUtils.TAG, "当前视频缓存数量：4") == 1);
        for (int size = 0; size < 4; size++) {
            // One fill line for each slot from 0 to 3 shows that the four videos were loaded one
            // after another, none of them twice.
            assertEquals(1, Events.logs(LogUtils.TAG, "开始填充视频：" + size));
        }

        Events events = new Events("VideoAdBuilder");
        VideoAdBuilder.get().show(activity, "coin", events);
        // This is the over and close of one video, about 15.5 s of clock after show.
        Events.idleUntil(() -> events.size() == 2);
        // each close lets a load bring the cache back to four
        Events.idleUntil(() -> Events.logs(LogUtils.TAG, "当前视频缓存数量：4") == 2);
        VideoAdBuilder.get().show(activity, "coin", events);
        Events.idleUntil(() -> events.size() == 4);
        // Videos 1 and 2 play in load order, oldest first.
        assertEquals(List.of("over 945001-1", "close 945001-1", "over 945001-2", "close 945001-2"), events);
        Events.idleUntil(() -> Events.logs(LogUtils.TAG, "当前视频缓存数量：4") == 3);
    }
}
