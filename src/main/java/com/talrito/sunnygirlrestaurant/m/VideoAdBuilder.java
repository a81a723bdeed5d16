/*
 * Keeps a list of up to four preloaded rewarded video ads and plays the oldest one on request.
 * load saves the context and ad unit id, builds one muted ad slot and starts filling. reload loads
 * one ad at a time and chains the next load from each result until four are cached. show waits up
 * to 15 seconds for a cached ad and passes it to showVideo, which plays the head of the list,
 * removes it and forwards playback events to the caller's CallBack. Closing a played ad starts a
 * refill.
 */
package com.talrito.sunnygirlrestaurant.m;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.talrito.sunnygirlrestaurant.log.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoAdBuilder {
    private Context context;
    private String mId;
    private AdSlot adSlot;
    private CountDownTimer timer;
    private TTVideoOption videoOption;
    /**
     * Cached ads in load order: new ones are appended, and index 0 is always the next to play.
     */
    private CopyOnWriteArrayList<TTRewardAd> rewardAd = new CopyOnWriteArrayList<>();
    private int adListSize = 4;


    private static VideoAdBuilder videoAdBuilder;
    private VideoAdBuilder() {}
    public static VideoAdBuilder get() {
        if (videoAdBuilder == null)
            synchronized (VideoAdBuilder.class) {
                if (videoAdBuilder == null) videoAdBuilder = new VideoAdBuilder();
            }
        return videoAdBuilder;
    }

    private TTSettingConfigCallback mSettingConfigCallback = () -> {};


    /**
     * Must run before show, because reload and showVideo depend on the context, id and slot set
     * here.
     */
    public void load(Context context, String mId) {
        this.context = context;
        this.mId = mId;
        videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
        adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdStyleType(1)
                .setRewardName("金币")
                .setRewardAmount(0)
                .setUserID("1")
                .setOrientation(1)
                .build();
        reload();
    }

    /**
     * Starts at most one load per call. A failure calls reload again at once, and a success does
     * so while the list is under four, so an empty list gets four loads in sequence rather than in
     * parallel.
     */
    private void reload () {
        if (rewardAd.size() < adListSize) {
            LogUtils.e("开始填充视频："+rewardAd.size());
            TTRewardAd ttRewardAd = new TTRewardAd(context, mId);
            ttRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    LogUtils.e(adError.toString());
                    reload();
                }

                @Override
                public void onRewardVideoCached() {
                    rewardAd.add(ttRewardAd);
                    if (rewardAd.size() < adListSize) reload();
                    LogUtils.e("当前视频缓存数量："+ rewardAd.size());
                }

                @Override
                public void onRewardVideoAdLoad() {

                }
            });
        }
    }


    /**
     * A call made while a countdown is running does nothing, and its activity and callback are not
     * used. Ticks come every 100 ms for 15 s; if no ad is cached by the end, onFinish plays
     * nothing.
     */
    public void show(Activity activity, String type, CallBack callBack) {
        if (timer == null)
            timer = new CountDownTimer(15 * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (rewardAd.size() > 0) {
                        if (timer != null) {
                            // Calls onFinish directly to play now, then cancels so the countdown's
                            // own onFinish does not play a second ad; onFinish has cleared timer.
                            timer.onFinish();
                            LogUtils.e("onTick");
                            cancel();
                        }
                        timer = null;
                    }
                }

                @Override
                public void onFinish() {
                    LogUtils.e("onFinish");
                    if (rewardAd.size() > 0) showVideo(activity, type, callBack);
                    // Clearing timer, also when the countdown ends with nothing cached, lets the
                    // next show start a new countdown.
                    timer = null;
                }
            }.start();
    }

    /**
     * Callers check that the list is not empty, so index 0 exists. The head is removed at the end
     * in both branches, so an ad that is not ready is dropped and a new load is requested in its
     * place.
     */
    private void showVideo(Activity activity, String type, CallBack callBack) {
        if(rewardAd.size() > 0 && rewardAd.get(0).isReady()){
            LogUtils.e("准备开始播放视频size："+rewardAd.size()+"isReady："+rewardAd.get(0).isReady());
            // the shown ad leaves the cache right away, so the callbacks keep their own reference
            final TTRewardAd shownAd = rewardAd.get(0);
            rewardAd.get(0).showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedAdShow() {
                    LogUtils.e("开始播放视频");
                }

                @Override
                public void onRewardClick() {
                    callBack.click(shownAd);
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtils.e("视频被关闭");
                    if (callBack != null) callBack.close(shownAd);
                    // Refills toward four, since the shown ad left the list when showVideo ran.
                    reload();
                }

                @Override
                public void onVideoComplete() {
                    callBack.over(shownAd);
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onSkippedVideo() {
                    callBack.keep(shownAd);
                }
            });
        } else {
            reload();
        }
        rewardAd.remove(0);
    }

    /**
     * Playback events for the caller; each receives the ad that was shown, even after it has left
     * the list.
     */
    public interface CallBack{
        void click(TTRewardAd ad);
        void start(TTRewardAd ad);
        void over(TTRewardAd ad);
        void keep(TTRewardAd ad);
        void close(TTRewardAd ad);
    }

}
