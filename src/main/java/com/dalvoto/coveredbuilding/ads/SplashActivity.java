/*
 * Shows a launch-screen ad and then moves on to MainActivity. onCreate queues a fallback message
 * delayed by AD_TIME_OUT and requests the ad with that same timeout. An SDK error or timeout, a
 * missing ad or view, a skip, the ad time running out, the fallback firing before any load
 * callback, or a resume after onStop all call goToMainActivity. That method starts MainActivity
 * and finishes this one. The mHasLoaded and mForceGoMain flags coordinate the timer and lifecycle
 * paths, and WeakHandler delivers the timer message to handleMsg.
 */
package com.dalvoto.coveredbuilding.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalvoto.coveredbuilding.BaseActivity;
import com.dalvoto.coveredbuilding.MainActivity;
import com.dalvoto.coveredbuilding.R;
import com.dalvoto.coveredbuilding.ads.util.WeakHandler;

/**
 * 开屏广告Activity
 */
public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {


    private FrameLayout mSplashContainer;
    private static final String TAG = "SplashActivity";
    /**
     * 3000 ms serves both as the handler's fallback delay and as the SDK's load timeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;
    /**
     * Set in every onStop, so coming back to this screen after leaving it, for example after an ad
     * click opens another page, goes straight to the main screen.
     */
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative;
    /**
     * True once any load callback has run; handleMsg then ignores the fallback message.
     */
    private boolean mHasLoaded;
    private final WeakHandler mHandler = new WeakHandler(this);
    ImageView bg;
    FrameLayout fad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        bg = findViewById(R.id.bg_login);

        // 如果超时没有获取到广告，直接跳转到主页面
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        loadSplashAd();
    }

    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            // Removes the pending fallback so it cannot call goToMainActivity a second time.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887289195")
                .setSupportDeepLink(true)//是否支持deep link的跳转，直接打开第三方应用的能力
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Marks the load as handled so the still-pending fallback message does nothing
                // when it arrives.
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // The static background is hidden so the ad view shows in its place.
                bg.setVisibility(View.INVISIBLE);
                mHasLoaded = true;
                // Once an ad arrives, the fallback timer is cancelled. After that, only a skip,
                // the ad time running out, a missing ad or view or a return after onStop leads on
                // to the main screen.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中

                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // Only download-type ads get the listener; hasShow turns true on the first
                // progress report and stays true.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    private void goToMainActivity() {
        // The timeout message and a late load callback can both arrive; only the first leads on.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

        // Clears the ad and restores the background image so the screen is not left blank while
        // MainActivity starts.
        mSplashContainer.removeAllViews();
        try {
            if (bg != null) {
               bg.setImageResource(R.drawable.bg);
               bg.setVisibility(View.VISIBLE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) must follow finish() so the exit runs without animation.
        super.finish();
        //关闭时不需要动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void handleMsg(Message msg) {
        // The fallback leads on only when no load callback has arrived; after one, the ad's own
        // callbacks decide.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            //开屏广告加载超时处理
            goToMainActivity();
        }
    }

}
