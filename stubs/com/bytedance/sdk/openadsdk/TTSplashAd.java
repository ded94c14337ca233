/** Stand-in for the ad SDK: a splash ad shown as a plain coloured screen for a fixed time. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private static final int SHOW_TIME_MS = 3000;
    private static final int TYPE = 2;
    private static final int COLOR = 0xFF37474F;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private FrameLayout view;
    private boolean finished;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (!finished && view.isAttachedToWindow()) {
                finished = true;
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }
    };

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return TYPE;
    }

    /** Builds the view on the first call and starts the display time countdown. */
    public View getSplashView() {
        if (view == null) {
            view = buildView();
            handler.postDelayed(timeOver, SHOW_TIME_MS);
        }
        return view;
    }

    private FrameLayout buildView() {
        // Tapping the screen itself raises no onAdClicked here, unlike a real splash ad; only the
        // corner word reacts, by skipping.
        FrameLayout screen = TTAdNative.block(context, COLOR, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished) {
                    finished = true;
                    handler.removeCallbacks(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, TYPE);
                }
            }
        });
        screen.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }
}
