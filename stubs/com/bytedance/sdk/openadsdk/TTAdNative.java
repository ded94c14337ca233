/**
 * Stand-in for the ad SDK: serves a local ad to every load, answering on the main looper. With no
 * network, loads fail and a splash request times out.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load here builds its ad locally and answers on the main looper after only a connectivity
 * check; the real SDK requests an ad for the slot's code id from its servers, so it can report an
 * error even when online.
 */
public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoCached();
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int VIDEO_MS = 3000;
    private static final int VIDEO_COLOR = 0xFF4A148C;
    private static final int NO_NETWORK = -2;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!online()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!online()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * Online the ad is ready at once. Offline nothing arrives, and onTimeout runs when the timeout
     * is up.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        // The real SDK calls onTimeout whenever no ad arrives within the timeout, online or not;
        // in this stub it only fires offline, and an online load never times out.
        if (!online()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout();
                }
            }, timeout);
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    private boolean online() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!online()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * Posts: shows a full-screen placeholder for the video's play time, then closes it; onShow
     * runs when it is up, onEnd when it has closed, onSkip instead when the user backs out first.
     */
    static void playVideo(final Activity activity, final Runnable onShow, final Runnable onEnd, final Runnable onSkip) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Real video ads play their own media for their own length and can report taps on
                // the video bar; this stub shows a text screen for a fixed 3000 ms and never calls
                // onAdVideoBarClick.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView screen = label(activity, "广告视频", 20);
                screen.setGravity(Gravity.CENTER);
                screen.setBackgroundColor(VIDEO_COLOR);
                dialog.setContentView(screen);
                final Handler handler = new Handler(Looper.getMainLooper());
                final Runnable end = new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        onEnd.run();
                    }
                };
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        handler.removeCallbacks(end);
                        onSkip.run();
                    }
                });
                dialog.show();
                onShow.run();
                handler.postDelayed(end, VIDEO_MS);
            }
        });
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * A solid block with the word 广告 in the middle and a tappable word in the top right corner.
     * Each time it is attached to a window, onShown is posted to the main looper.
     */
    static FrameLayout block(Context context, int color, String corner, View.OnClickListener onCorner,
            final Runnable onShown) {
        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(color);
        block.addView(label(context, "广告", 20), new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        TextView mark = label(context, corner, 18);
        mark.setOnClickListener(onCorner);
        block.addView(mark, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.RIGHT));
        block.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onMain(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return block;
    }

    private static TextView label(Context context, String text, float sizeSp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sizeSp);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
