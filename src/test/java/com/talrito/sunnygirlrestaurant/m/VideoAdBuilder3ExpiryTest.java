/*
 * Checks two things in VideoAdBuilder3: a cached video past the stub's 30-minute limit is skipped
 * and the next one plays, and a video that fails because its activity finished still gives the
 * game one close, carrying the rit id of its show.
 */
package com.talrito.sunnygirlrestaurant.m;

import static org.junit.Assert.assertEquals;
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
public class VideoAdBuilder3ExpiryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anExpiredHeadIsDroppedAndTheNextVideoPlays() throws InterruptedException {
        VideoAdBuilder3.get().load(activity, "945004");
        Events.idleUntil(() -> Events.logs(LogUtils.LOAD_TAG, "size:1") == 1);
        // The first video is cached about half a second after the load, so these 29 minutes plus
        // the 2 below make it roughly 31 minutes old; the second, cached after this wait, is about
        // 2 minutes old.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        Events.idleUntil(() -> Events.logs(LogUtils.LOAD_TAG, "size:2") == 1);
        // the first video is now past its 30 minutes, the second is not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Events events = new Events("VideoAdBuilder3");
        VideoAdBuilder3.get().show(activity, events);
        Events.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("show 945004-2", "close 945004-2"), events);

        // the activity finishes while the next video plays, which fails and then closes
        Activity leaving = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdBuilder3.get().show(leaving, events);
        Events.idleUntil(() -> events.size() == 3);
        leaving.finish();
        Events.idleUntil(() -> events.size() == 4);
        // The test does not fix this video's rit id, so the close is matched against its own show.
        assertEquals(events.get(2).replace("show", "close"), events.get(3));
    }
}
