/*
 * Holds one preloaded rewarded video ad in a static field and plays it on request. reload loads a
 * single ad, retrying at once on failure, and stores it in readyVideo when cached; isReload is set
 * while a load is running. show starts a 15 second countdown that polls every 100 ms. It plays the
 * ad as soon as one is ready and starts a load if none is ready and none is running. After a close
 * or a playback error the field is cleared and a new ad is loaded.
 */
package com.talrito.sunnygirlrestaurant.m;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.talrito.sunnygirlrestaurant.log.LogUtils;

public class VideoAdBuilder2 {
    private Context context;
    private String mId;
    private AdSlot adSlot;
    private CountDownTimer timer;
    /**
     * Null until a load succeeds and again after a close or playback error; show plays only while
     * it is set.
     */
    private static TTRewardAd readyVideo;
    /**
     * Lets onTick start a load only when none is already running.
     */
    private static boolean isReload = false;
    private static Activity activity;


    private static VideoAdBuilder2 videoAdBuilder;
    private VideoAdBuilder2() {}
    public static VideoAdBuilder2 get() {
        if (videoAdBuilder == null)
            synchronized (VideoAdBuilder2.class) {
                if (videoAdBuilder == null) videoAdBuilder = new VideoAdBuilder2();
            }
        return videoAdBuilder;
    }


    public void load(Context context, String mId) {
        this.context = context;
        this.mId = mId;
        adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setRewardName("金币")
                .setRewardAmount(0)
                .setUserID("1")
                .setOrientation(1)
                .build();
        reload();
    }

    private void reload () {
        LogUtils.e("开始加载视频");
        isReload = true;
        TTRewardAd ttRewardAd = new TTRewardAd(context, mId);
        ttRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                isReload = false;
                reload();
            }

            @Override
            public void onRewardVideoCached() {
                readyVideo = ttRewardAd;
                isReload = false;
            }

            @Override
            public void onRewardVideoAdLoad() {

            }
        });

    }

    /**
     * The activity is stored even when a countdown is already running; in that case nothing else
     * happens and this callback is not used. If 15 s pass with no ready ad, nothing plays.
     */
    public void show(Activity activity, String type, CallBack callBack) {
        VideoAdBuilder2.activity = activity;
        if (timer == null) {
            timer = new CountDownTimer(15 * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (readyVideo != null) {
                        if (timer != null) {
                            // onFinish here plays the ad, cancels the countdown and clears timer,
                            // so the guarded cancel below is skipped.
                            timer.onFinish();
                            LogUtils.e("onTick");
                            if (timer != null) timer.cancel();
                        }
                        timer = null;
                    } else if (!isReload) {
                        reload();
                    }

                }

                @Override
                public void onFinish() {
                    LogUtils.e("onFinish");
                    if (readyVideo != null) showVideo(type, callBack);
                    timer.cancel();
                    timer = null;
                }
            }.start();
        }
    }

    /**
     * Called only with readyVideo set. If that ad is not ready, it stays in place until the load
     * started here succeeds and replaces it.
     */
    private void showVideo(String type, CallBack callBack) {
        if(readyVideo.isReady()){
            LogUtils.e("准备开始播放视频"+readyVideo.isReady());
            // close may follow a playback error that has already replaced readyVideo
            final TTRewardAd shownAd = readyVideo;
            readyVideo.showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedAdShow() {
                    LogUtils.e("开始播放视频");
                }

                @Override
                public void onRewardClick() {
                    // click, over and keep pass the current readyVideo, which after a playback
                    // error may be null or a newer ad.
                    callBack.click(readyVideo);
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtils.e("视频被关闭");
                    if (callBack != null) callBack.close(shownAd);
                    // Cleared and loaded again unless a playback error has done so already.
                    if (readyVideo == shownAd) {
                        readyVideo = null;
                        reload();
                    }
                }

                @Override
                public void onVideoComplete() {
                    callBack.over(readyVideo);
                }

                @Override
                public void onVideoError() {
                    // Clearing the field makes the next show wait for the new load started here.
                    readyVideo = null;
                    reload();
                }

                @Override
                public void onSkippedVideo() {
                    callBack.keep(readyVideo);
                }
            });
        } else {
            reload();
        }
    }

    public interface CallBack{
        void click(TTRewardAd ad);
        void start(TTRewardAd ad);
        void over(TTRewardAd ad);
        void keep(TTRewardAd ad);
        void close(TTRewardAd ad);
    }

}
