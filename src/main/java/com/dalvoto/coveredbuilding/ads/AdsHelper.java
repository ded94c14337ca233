/*
 * Loads and shows ads from the bytedance open ad SDK for the game: interstitial, feed (native
 * express), banner, full-screen video and rewarded video. Each load method requests an ad and
 * binds listeners to the first ad returned through bindAdListener, then renders it.
 * onRenderSuccess then stores the rendered view in one of three caches: interView, nativeView or
 * bannerView. The show methods (interactionAds, bannerAds, nativeExpressAd) place the shared
 * container through the one shared params object, attach the cached view and request the next ad.
 * setContext and setAdView have to be called first, because loads build the SDK client from the
 * context and shows write into the container and the download button. The one instance comes from
 * a lazy holder class.
 */
package com.dalvoto.coveredbuilding.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvoto.coveredbuilding.GameUtils;
import com.dalvoto.coveredbuilding.IrewardListener;
import com.dalvoto.coveredbuilding.ads.util.UITools;
import com.dalvoto.coveredbuilding.ads.view.DislikeDialog;

import java.util.List;

public class AdsHelper {

    /**
     * Created on the first load call that finds it null, then shared by every later load of any ad
     * type.
     */
    private TTAdNative mTTAdNative;
    private Context mContext;

    /**
     * Written by both loadNativeExpressAd and loadbannerAds, so it holds whichever of those two
     * loads succeeded last; onDestroy destroys only the ad held at that moment.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * The interstitial ad; interactionAds with type 2 shows it through the SDK's own popup rather
     * than through the container.
     */
    private TTNativeExpressAd mTTAd2;
    /**
     * Both set by setAdView; the first holds the ad views, the second holds the download label.
     */
    private RelativeLayout mExpressContainer,btn_down;
    TextView down_text;
    private long startTime = 0;

    private TTFullScreenVideoAd mttFullVideoAd;

    // 模板布局缓存
    private View interView;
    /**
     * Each cache stays null until a render succeeds, and it goes back to null on a new successful
     * load or on a load error. The show methods test it to decide whether there is anything to
     * attach.
     */
    private View nativeView;
    private View bannerView;

    /**
     * Private, so the only instance is the one created by AdsHelperInstance.
     */
    private AdsHelper(){

    }

    // 单例持有类
    private static class AdsHelperInstance {
        /**
         * Built on the first getInstance call; JVM class initialisation makes that creation happen
         * once even across threads.
         */
        private static final AdsHelper INSTANCE = new AdsHelper();
    }

    // 获取单例对象
    public static AdsHelper getInstance() {
        return AdsHelperInstance.INSTANCE;
    }

    /**
     * 初始化下载按钮文字
     */
    public void initdownText(){
        // Runs from setAdView, so btn_down and mContext must already be set, or addView and the
        // TextView constructor have nothing to work with.
        down_text = new TextView(getContext());
        down_text.getPaint().setFakeBoldText(true);
        down_text.setText("立即下载");
        down_text.setTextColor(Color.parseColor("#950052"));
        down_text.setTextSize(18);

        btn_down.addView(down_text);
    }
    /**
     * One params object is reused for every placement. Each show rewrites gravity and clears the
     * topMargin that only some branches set.
     */
    private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /** 底部下载按钮 **/
    public void showDownloadBtn() {
        // 底部下载提示按钮
        btn_down.setVisibility(View.VISIBLE);
        // The button is 150 dp by 45 dp, centred horizontally and measured from the top of its
        // parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UITools.dp2px(getContext(), 150),
                UITools.dp2px(getContext(), 45));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // When getPhonePx exceeds 1300 the offset is dp2px(325) rather than dp2px(285), so on
        // those screens the button sits lower by the difference between the two converted values.
        if (UITools.getPhonePx(mContext) > 1300) {
            layoutParams.topMargin = UITools.getHeightPx(getContext()) + UITools.dp2px(getContext(), 325);
        } else {
            layoutParams.topMargin = UITools.getHeightPx(getContext()) + UITools.dp2px(getContext(), 285);
        }
        btn_down.setLayoutParams(layoutParams);

    }

    /**
     * 插屏
     */
    public void interactionAds(int type) {
        // params is shared with bannerAds and nativeExpressAd, which may have left a top margin,
        // so it is cleared before gravity is chosen.
        params.topMargin = 0;
        // Type 2 centres the view; any other value puts it at the bottom.
        if (type == 2) {// 插屏
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.BOTTOM;
        }

        // With no rendered interstitial this only logs, and no new load is requested here.
        if (interView != null) {
            getAdView().setLayoutParams(params);

            if (type == 2) {

                // Type 2 hands the display to the SDK popup, and the container only receives the
                // new params.
                mTTAd2.showInteractionExpressAd((Activity) getContext());

            } else {

                // A view can have only one parent, so it is detached before being added; addView
                // would throw IllegalStateException otherwise.
                ViewGroup parent = (ViewGroup) interView.getParent();
                if (parent != null) {
                    parent.removeView(interView);
                }

                getAdView().removeAllViews();
                getAdView().setLayoutParams(params);
                getAdView().addView(interView);
            }

            // Until this load succeeds, interView still holds the view just shown, so another call
            // in that window attaches the same view again.
            loadInteractionAd("942654487");// 重新加载下一个
        }else{
            GameUtils.log(">>>>>> interView null : " + type);
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInteractionAd(String codeId) {

        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        }

        // The accepted template size is the whole screen in dp.
        int sreanWidth = UITools.getScreenWidthDp(mContext);
        int sreanHeight = UITools.getScreenheightDp(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(sreanWidth, sreanHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error empties the whole container, including any banner or feed view being
                // shown, and drops the cache.
                closeAd();
                interView = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the earlier cache untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old view is dropped here, and the new one arrives only through
                // onRenderSuccess. Listeners are bound before render() so that callback is not
                // missed.
                interView = null;
                mTTAd2 = ads.get(0);
                bindAdListener(mTTAd2, AdsEnum.INTERACTION_AD);
                startTime = System.currentTimeMillis();
                mTTAd2.render();
            }
        });
    }
    /**
     * 加载信息流
     */
    public void loadNativeExpressAd(String codeId) {
        int sreanWidth = UITools.getScreenWidthDp(mContext);
        int sreanHeight = UITools.getScreenheightDp(mContext);
        // Up to three ads are requested, but only the first is bound and rendered.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(sreanWidth, sreanHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        }
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                GameUtils.log(">>>>>>>>>信息流加载出错:" + message + " code :" + code);
                closeAd();
                nativeView = null;
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // This ad replaces any banner ad held in mTTAd, since both share that field.
                nativeView = null;
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, AdsEnum.NATIVEEXPRES_AD);
                mTTAd.render();

            }
        });
    }
    /**
     * 加载横幅广告
     */
    public void loadbannerAds(String codeId) {
        int sreanWidth = UITools.getScreenWidthDp(mContext);
        int sreanHeight = UITools.getScreenheightDp(mContext);
        // The width is the screen width in dp and the height is fixed at 257 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(sreanWidth,257)
                .setImageAcceptedSize(640, 320)
                .build();
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        }
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                closeAd();
                bannerView = null;

            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                bannerView = null;
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, AdsEnum.BANNER_AD);
                mTTAd.render();
            }
        });
    }
    /**
     * 横幅加载广告
     */
    public void bannerAds(int type, int isdown) {
        // Type 1 pins the banner to the top and type 2 centres it. Otherwise isdown 1 places it
        // below the top by getHeightPx plus dp2px(15), and any other isdown value puts it at the
        // bottom.
        params.topMargin = 0;
        if (type == 1) {
            params.gravity = Gravity.TOP;
        } else if (type == 2) {
            params.gravity = Gravity.CENTER;
        } else {
            if (isdown == 1) {
                params.gravity = Gravity.TOP;
                params.topMargin = UITools.getHeightPx(mContext) + UITools.dp2px(mContext, 15);
            } else {
                params.gravity = Gravity.BOTTOM;
            }
        }

        // With no rendered banner nothing is attached and no new load is requested.
        if (bannerView != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
            getAdView().removeAllViews();
            getAdView().setLayoutParams(params);
            getAdView().addView(bannerView);
            // isdown 1 also shows the download button, and it reloads from a different slot than
            // the other placements.
            if (isdown == 1) {
                // 显示下载按钮
                showDownloadBtn();
                loadbannerAds("944570023");
            } else {
                loadbannerAds("942654483");
            }
        }
    }
    /**
     * 信息流加载广告
     */
    public void nativeExpressAd(int type) {

        // Type 3 uses the same top offset as bannerAds with isdown 1. Types 2 and 1 centre and
        // top-align. Any other type keeps the gravity left by the previous call, because params is
        // shared.
        params.topMargin = 0;
        if (type == 3) {
            params.gravity = Gravity.TOP;
            params.topMargin = UITools.getHeightPx(mContext) + UITools.dp2px(mContext, 15);
        } else if (type == 2) {
            params.gravity = Gravity.CENTER;
        } else if (type == 1) {
            params.gravity = Gravity.TOP;
        }

        if (nativeView != null) {

            getAdView().setLayoutParams(params);
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            if (parent != null) {
                parent.removeView(nativeView);
            }
            getAdView().removeAllViews();
            getAdView().setLayoutParams(params);
            getAdView().addView(nativeView);
            // 显示下载按钮
            showDownloadBtn();

            // Requests the next feed ad; the view just shown stays cached until that load
            // succeeds.
            loadNativeExpressAd("942654479");
        } else {
            // 信息流未就绪时改用横幅
            getAdView().removeAllViews();
            bannerAds(type, 1);
            GameUtils.log(">>>>>>>> nativeView null");
        }
    }
    /**
     * 监听广告触发事件
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad,int mtype) {
        // mtype is one of the AdsEnum ad types, and it decides which cache a successful render
        // fills.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {
                GameUtils.log(">>>>>>>Ad show type:"+type);
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                GameUtils.log(">>>>>>>render fail:"+msg + "  code:"+code);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A failed render only logs, so the matching cache stays null and the show methods
                // skip that placement.
                switch (mtype){
                    case AdsEnum.BANNER_AD:
                        bannerView = view;
                        break;
                    case AdsEnum.INTERACTION_AD:
                        interView = view;
                        break;
                    case AdsEnum.NATIVEEXPRES_AD:
                        nativeView = view;
                        break;
                }
            }
            @Override
            public void onAdDismiss() {

            }
        });
        // Always asks for the custom dialog, so only the first branch of bindDislike runs from
        // here.
        bindDislike(ad, true);
    }
    /**
     * 创建不喜欢事件
     * @param ad
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

        // An ad with no filter words gets no dialog at all.
        if (customStyle) {// 定制化度更高 自定义dislikeDialog
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(getContext(), words);

            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Picking any reason clears the whole container, not just this ad.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // 使用默认外部模板，封装化度更高
        ad.setDislikeCallback((Activity)getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * 加载全屏视频广告
     */
    public void fullVideoAds() {

        // The ad is shown as soon as it loads; see onFullScreenVideoAdLoad.
        loadfullVideoAds("942654488");
    }
    //激励
    public void rewardVideoAd(IrewardListener listener) {
        // Only starts a load; showrewardAdVideo shows the ad later and takes its own listener.
        loadrewardVideoAd("942654493");
    }

    /**
     * 显示全端屏 视频广告
     */
    public void showfullAdVideo() {
        //在获取到广告后展示
        mttFullVideoAd.showFullScreenVideoAd((Activity)getContext(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    /**
     * Set by onRewardVideoAdLoad, and set back to null as soon as the ad is shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * 显示激励
     */
    public void showrewardAdVideo(IrewardListener cb) {
        // Without a loaded ad, cb.error is called at once.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // A fresh flag for each shown ad, written by onRewardVerify and read on close.
                boolean rewarded = false;

                @Override
                public void onAdShow() {
                    GameUtils.log("onAdShow");
                    //广告展示的时候 加载下一条广告
                    loadrewardVideoAd("942654493");
                }

                @Override
                public void onAdVideoBarClick() {
                    GameUtils.log("onAdVideoBarClick");
                }


                @Override
                public void onAdClose() {
                    GameUtils.log("onAdClose");
                    GameUtils.log("onVideoComplete");
                    // cb.sucess fires on close only once the reward was verified.
                    if (rewarded) {
                        cb.sucess();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {
                    GameUtils.log("onVideoError");
                    // A playback error reports through cb.error even if the ad is later closed.
                    cb.error("激励视频加载出错");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    rewarded = rewardVerify;

                }

                @Override
                public void onSkippedVideo() {

                }


            });

            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {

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

            // Shown in the calling activity, so mContext must be an Activity or the cast throws.
            mttRewardVideoAd.showRewardVideoAd((Activity)getContext(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // A shown ad is used up; onAdShow loads the next one.
            mttRewardVideoAd = null;
        } else {
            cb.error("激励视频未加载");
        }

    }
    /**
     * 加载全端屏视频
     */
    public void loadfullVideoAds(String codeId) {

        // No ad count is set for this slot, unlike the other loads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL) // 期望视频的播放方向为竖屏
                .build();
        // The permission request runs only when this method is the one that creates the client.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
            TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        }
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // The interaction listener below is attached after the show call has already been
                // made.
                showfullAdVideo();

                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * 加载激励视频
     */
    public void loadrewardVideoAd(String codeId) {
        // The reward name and an amount of 1 are sent with the request; onRewardVerify reports the
        // outcome back.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("") //用户id
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向为竖屏
                .build();
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
            TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        }

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onRewardVideoCached() {

                GameUtils.log("视频缓存");


            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                GameUtils.log("视频加载成功");
                // A newer load replaces any ad still waiting to be shown.
                mttRewardVideoAd = ad;
            }

        });

    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public RelativeLayout getAdView() {
        return mExpressContainer;
    }

    /**
     * Builds the download label at once, so this should run once per container pair; each call
     * adds another label to down.
     */
    public void setAdView(RelativeLayout expressContainer,RelativeLayout down) {
        this.mExpressContainer = expressContainer;
        btn_down = down;

        initdownText();
    }

    /**
     * 关闭所有添加的广告view
     */
    public void closeAd(){
        // The null check lets load error callbacks run before setAdView or after onDestroy without
        // failing.
        if(mExpressContainer!=null){
            mExpressContainer.removeAllViews();
        }
    }

    /**
     * 摧毁释放
     */
    public void onDestroy() {
        // Destroys the SDK ads and drops every cache and the container; mContext is kept. A load
        // still in flight can fill a cache again after this.
        if (mTTAd2 != null) {
            mTTAd2.destroy();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        interView = null;
        nativeView = null;
        bannerView = null;
        mExpressContainer = null;
        mttFullVideoAd = null;
        mttRewardVideoAd = null;
    }
}
