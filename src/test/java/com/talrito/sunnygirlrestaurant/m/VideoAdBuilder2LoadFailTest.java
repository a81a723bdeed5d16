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

/** A class of its own, so that no video of another test is ready when show waits. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdBuilder2LoadFailTest {
    @Test
    public void aFailingLoadIsRetriedOneAtATimeWhileShowWaits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdBuilder2.get().load(activity, "");
        VideoAdBuilder2.get().show(activity, "coin", new Events("VideoAdBuilder2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the first load, then one retry as each fails 500 ms later
        assertEquals(7, Events.logs(LogUtils.TAG, "开始加载视频"));
    }
}
