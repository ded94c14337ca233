/** Stand-in for the ad SDK: a rewarded video shown as a plain placeholder screen. */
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

    /**
     * Plays the placeholder video: show, then at its end complete, reward and close. Backed out
     * early, it skips and closes.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        TTAdNative.playVideo(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    // Always reports a verified reward with the slot's amount and name; the real
                    // SDK can pass false when verification fails.
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    listener.onAdClose();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSkippedVideo();
                    listener.onAdClose();
                }
            }
        });
    }
}
