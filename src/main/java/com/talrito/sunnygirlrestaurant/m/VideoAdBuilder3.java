/*
 * Keeps up to three rewarded video ads cached in static state and plays the oldest one behind a
 * loading dialog. load starts a background thread that calls reload every 3 seconds whenever the
 * runCont counter is zero or below. reload raises runCont and, if the cache is below three, starts
 * one load whose result lowers it again. show replaces the loading dialog and calls showVideo,
 * which plays the head of the cache or polls every 500 ms until an ad arrives. Closing or failing
 * an ad removes it from the cache and lowers runCont, which lets the loop load a replacement.
 */
package com.talrito.sunnygirlrestaurant.m;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.talrito.sunnygirlrestaurant.log.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.javascript.LoadingDialog;

public class VideoAdBuilder3 {
    private static Context context;
    private static String mId;
    private static AdSlot adSlot;
    /**
     * reload raises it on every call, and each load result and each removal from the cache lowers
     * it. It is raised even when the cache is full: with three cached, one call leaves runCont at
     * 1 and starts no load, so the loop stays idle until a close or errVideo brings it back to 0.
     */
    private static AtomicInteger runCont = new AtomicInteger();
    private static Activity activity;
    private static CallBack callBack;
    private static LoadingDialog loadingDialog;
    private static CopyOnWriteArrayList<TTRewardAd> rewardAd = new CopyOnWriteArrayList<>();
    private static int adListSize = 3;

    private static VideoAdBuilder3 videoAdBuilder;
    private VideoAdBuilder3() {}
    public static VideoAdBuilder3 get() {
        if (videoAdBuilder == null)
            synchronized (VideoAdBuilder3.class) {
                if (videoAdBuilder == null) videoAdBuilder = new VideoAdBuilder3();
            }
        return videoAdBuilder;
    }

    private static TTSettingConfigCallback mSettingConfigCallback = () -> {};


    /**
     * The started thread checks runCont every 3 s for as long as it runs, so reload is called from
     * this background thread rather than from the caller's.
     */
    public void load(Context context, String mId) {
        VideoAdBuilder3.context = context;
        VideoAdBuilder3.mId = mId;
        new Thread(){
            @Override
            public void run() {
                try {
                    while (true){
                        if(runCont.get() <= 0) {
                            LogUtils.ee("Thread视频加载.....runCont:"+runCont);
                            reload();
                        }
                        sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    private void reload () {
        runCont.incrementAndGet();
        if (rewardAd.size() < adListSize) {
            // Registers the empty config callback while the mediation config has not loaded; the
            // load below is started either way.
            if(!TTMediationAdSdk.configLoadSuccess()){
                TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
            adSlot = new AdSlot.Builder()
                    .setAdStyleType(1)
                    .setRewardName("金币")
                    .setRewardAmount(0)
                    .setUserID("1")
                    .setOrientation(1)
                    .build();
            TTRewardAd ttRewardAd = new TTRewardAd(context, mId);
            ttRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    LogUtils.e("onRewardVideoLoadFail"+adError.toString());
                    runCont.decrementAndGet();
                    LogUtils.ee("视频加载.....runCont:"+runCont+"   size:"+rewardAd.size());
                }

                @Override
                public void onRewardVideoCached() {
                    rewardAd.add(ttRewardAd);
                    runCont.decrementAndGet();
                    LogUtils.ee("视频加载.....runCont:"+runCont+"   size:"+rewardAd.size());
                }

                @Override
                public void onRewardVideoAdLoad() {

                }
            });
        }
    }


    /**
     * The activity and callback are kept in static fields that the listener and the polling read,
     * so a later show call redirects the events of an earlier request to its own callback.
     */
    public void show(Activity activity, CallBack callBack) {
        VideoAdBuilder3.activity = activity;
        VideoAdBuilder3.callBack = callBack;
        if(loadingDialog != null)loadingDialog.dismiss();
        // A new dialog is created on every show call, in place of an earlier one. It stays up until
        // playback starts or fails.
        loadingDialog = new LoadingDialog(activity);
        showVideo();
    }

    private void showVideo() {
        // The dialog created in show is first displayed here; it is shown again when onVideoError
        // has dismissed it and errVideo retries.
        if(!loadingDialog.isShowing())loadingDialog.show();
        if(rewardAd.size() > 0){
            LogUtils.e("开始播放视频1");
            final TTRewardAd shownAd = rewardAd.get(0);
            rewardAd.get(0).showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedAdShow() {
                    if(loadingDialog.isShowing())loadingDialog.dismiss();
                    LogUtils.e("开始播放视频2");
                    // Show and click read the head of the cache, which stays the playing ad until
                    // close or error removes it.
                    if (callBack != null) callBack.show(rewardAd.get(0).getAdNetworkRitId());
                }

                @Override
                public void onRewardClick() {
                    callBack.click(rewardAd.get(0).getAdNetworkRitId());
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtils.e("播放关闭");
                    if (callBack != null) callBack.close(shownAd.getAdNetworkRitId());
                    // Destroys and removes the played ad, unless a playback error did, and the
                    // runCont decrement lets the loop start a refill.
                    shownAd.destroy();
                    if (rewardAd.remove(shownAd)) runCont.decrementAndGet();
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.e("播放完成");
                }

                @Override
                public void onVideoError() {
                    if(loadingDialog.isShowing())loadingDialog.dismiss();
                    LogUtils.e("播放失败");
                    errVideo();
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        } else {
            // With an empty cache, showVideo runs again every 500 ms while the dialog stays up and
            // no later show has replaced it.
            LoadingDialog waiting = loadingDialog;
            // new Handler() binds to the calling thread's Looper, so each retry runs on the thread
            // that called show.
            new Handler().postDelayed(()->{ if (waiting == loadingDialog) showVideo(); },500);
        }
    }

    /**
     * Destroys and drops the head, taken to be the ad that failed, and lowers runCont so the loop
     * can refill. It then at once tries the next cached ad or starts polling. It needs a non-empty
     * cache.
     */
    public void errVideo(){
        rewardAd.get(0).destroy();
        rewardAd.remove(0);
        runCont.decrementAndGet();
        showVideo();
    }

    /**
     * Events identify the shown ad by its ad network unit id rather than by the ad object.
     */
    public interface CallBack{
        void click(String adNetworkRitId);
        void show(String adNetworkRitId);
        void close(String adNetworkRitId);
    }
}
