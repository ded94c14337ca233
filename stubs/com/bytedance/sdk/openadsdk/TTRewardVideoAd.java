/** Stand-in for the ad SDK: a rewarded video that plays instantly, with no UI. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Posts show, complete, reward and close; the listener is read when the post runs. */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        TTAdNative.onMain(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    l.onAdClose();
                }
            }
        });
    }
}
