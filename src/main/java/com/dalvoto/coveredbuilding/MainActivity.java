/*
 * Hosts the game page in a web view and connects its JavaScript to native ads, login, sharing,
 * clipboard, vibration and analytics. onCreate shows a blocking loading dialog, applies window
 * settings and hands the ad containers to AdsHelper. It then requests storage and phone-state
 * permissions: a grant loads the game and a denial ends the process. registerSDKLisener installs
 * an ISDKListener on a static JSBridge, and most of its callbacks answer the page by building a
 * "javascript:name(...)" string that sendMessageToJS evaluates on the UI thread. The share fields
 * are written by shareUrl and read when a platform is clicked on the board built by umenShare.
 * Lifecycle methods forward resume and pause to the web view and release the share, ad and
 * downloaded-file resources on destroy.
 */
package com.dalvoto.coveredbuilding;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ss.android.common.lib.EventUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dalvoto.coveredbuilding.KView.WebViewUrlProtocol;
import com.dalvoto.coveredbuilding.ads.AdsHelper;
import com.dalvoto.coveredbuilding.ads.TToast;
import com.dalvoto.coveredbuilding.share.util.Defaultcontent;
import com.zyao89.view.zloading.ZLoadingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Static, and replaced by each call to registerSDKLisener, so it holds the listener of the
     * most recently created activity.
     */
    private static JSBridge jsBridge;
    /**
     * Set to null by closeLoginBg once the image is removed, so later calls to closeLoginBg do
     * nothing.
     */
    private ImageView bg_login ;//登陆背景
    private RelativeLayout expressContainer;
    RelativeLayout btn_down;//下载
    private ShareAction mShareAction;
    private IGameWebView gameWebView;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long firstPressedTime;
    LinearLayout webViewContentLinearLayout = null;
    LinearLayout.LayoutParams layoutParams = null;
    /**
     * Static list of file paths shared by all instances; deleteDownlist deletes the listed files
     * on destroy but never clears the list.
     */
    public static Vector<String> fdownlist = new Vector<String>();

    private UMShareListener mShareListener;
    /**
     * Name of the page function that receives the login result; login only overwrites it when the
     * new callback is non-null, so a null callback reuses the previous one.
     */
    private static String mLoginCallBack;
    /**
     * Null until shareUrl fills them; the share board's click handler substitutes default content
     * only while all three are still null.
     */
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;

    /**
     * Set on the UI thread after the offline toast is posted, which stops the watcher thread from
     * posting more; nothing in this class resets it.
     */
    public boolean netDialgIsShow = false;  //true : 网络连接提示框已经显示

    private ZLoadingView zLoadingView;



    /**
     * Non-cancelable and modal; the only dismissal in this class is in closeLoginBg, so it stays
     * up until the page calls that bridge method.
     */
    LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shown before any setup so the user sees the loader during permission prompts and page
        // loading.
        dialog = new LoadingDialog(this, R.style.LoadingDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        appInit();
        //============================================================
        //x5webview  setContext

        WebViewUrlProtocol.setContext(this);

        //============================================================

        registerSDKLisener();

        AdsHelper.getInstance().setContext(MainActivity.this);
        bg_login = findViewById(R.id.bg_login);



        //==========================================AD
        expressContainer = findViewById(R.id.express_container);
        btn_down = findViewById(R.id.btn_down);


        // AdsHelper gets its context and both containers before preLoadingAds starts loading ads.
        AdsHelper.getInstance().setAdView(expressContainer,btn_down);

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        // Only the grant path loads the game; a denial of either permission finishes the activity
        // and ends the process.
        MainActivity.this.requestRunPermisssion(permissions, new IPermissionListener() {
            @Override
            public void onGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls until the network is connected. While netDialgIsShow is false a
                        // toast is posted and the thread sleeps a second, giving the UI thread
                        // time to set the flag before the next check.
                        while (!GameUtils.isNetworkConnected(MainActivity.this)) {
                            if(!netDialgIsShow) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
                                        netDialgIsShow = true;
                                    }
                                });
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }).start();
                // Called right after the watcher thread starts, without waiting for it, so the
                // game load begins whether or not the network is up.
                webLoadGame();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                MainActivity.this.finish();
                // Exits the process with status 1 after finishing, so no other activity stays
                // running.
                System.exit(1);
            }
        });
        // Starts right after the permission request, whatever its outcome.
        preLoadingAds();
    }

    // 初始化
    private void appInit() {
        // 保持屏幕常亮，不自动锁屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the web page
        // is not covered by it.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Runs before the web view is built; loadWebView later reads the game URL from
        // Gloable.appinfo under "defaultGameUrl".
        GameUtils.readAppInfo(MainActivity.this);
    }

    private void preLoadingAds() {
        // Loads four ad kinds off the UI thread so that onCreate is not blocked; the show calls in
        // the bridge methods later use these loaded ads.
        new Thread(new Runnable() {
            public void run() {
                //加载广告
                AdsHelper.getInstance().loadNativeExpressAd("YOUR_NATIVE_EXPRESS_AD_ID");
                AdsHelper.getInstance().loadInteractionAd("YOUR_INTERACTION_AD_ID");
                AdsHelper.getInstance().loadbannerAds("YOUR_BANNER_AD_ID");
                AdsHelper.getInstance().loadrewardVideoAd("YOUR_REWARD_VIDEO_AD_ID");
            }
        }).start();
    }

    /**
     *  android - js
     */
    private void registerSDKLisener() {
        // Bridge callbacks; those that touch views or dialogs post their work with runOnUiThread.
        ISDKListener sdkListener = new ISDKListener() {

            @Override
            public void login(final String callback, final String info) {
                if(callback != null) {
                    mLoginCallBack = callback;
                }
                UMShareAPI.get(MainActivity.this).isAuthorize(MainActivity.this, SHARE_MEDIA.WEIXIN);
                // The authorization reply arrives in authListener.onComplete, which answers the
                // function stored in mLoginCallBack.
                UMShareAPI.get(MainActivity.this).doOauthVerify(MainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }

            @Override
            public void share(final String info) {
                // The board is built by shareUrl's umenShare, or here with the default page when
                // shareUrl has not run.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mShareAction == null) {
                            umenShare();
                        }
                        // Opens the board built by umenShare; onConfigurationChanged closes it on
                        // rotation.
                        mShareAction.open();
                    }
                });
            }

            @Override
            public void bannerAd(String callBack, final String infoStr) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A plain substring test: for example {"position":1} shows the banner at
                        // position 1, any info without the word uses position 3, and info that
                        // mentions the word but fails to parse shows nothing.
                        if (infoStr.contains("position")) {
                            try {
                                JSONObject json = new JSONObject(infoStr);
                                int pos = json.getInt("position");

                                AdsHelper.getInstance().bannerAds(pos,0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            AdsHelper.getInstance().bannerAds(3,0);
                        }
                    }
                });

            }

            @Override
            public void rewardVideoAd(final String callBack, String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //弹出激励广告
                        AdsHelper.getInstance().showrewardAdVideo(new IrewardListener() {
                            @Override
                            public void sucess() {
                                //javascript:fd()
                                String callStr = "javascript:" + callBack + "()";

                                GameUtils.log("Video Call Back >>>: " + callStr);
                                sendMessageToJS(callStr);
                            }

                            @Override
                            public void error(String msg) {

                            }
                        });

                    }
                });

            }

            @Override
            public void fullVideoAd(String callBack, String info) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Neither callBack nor info is used; the full-screen video is shown with
                        // no reply to the page.
                        AdsHelper.getInstance().fullVideoAds();
                    }
                });
            }

            @Override
            public void interactionAd(String callBack, final String infoStr) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Same position rule as bannerAd, but the try covers both branches; the
                        // default position here is 3.
                        try {
                            if (infoStr.contains("position")) {
                                JSONObject json = new JSONObject(infoStr);
                                int pos = json.getInt("position");

                                AdsHelper.getInstance().interactionAds(pos);
                            }else {
                                AdsHelper.getInstance().interactionAds(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void nativeExpressAd(String callBack, final String infoStr) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same position rule, with position 2 as the default when info does not
                        // mention it.
                        if (infoStr.contains("position")) {
                            try {
                                JSONObject json = new JSONObject(infoStr);
                                int pos = json.getInt("position");

                                AdsHelper.getInstance().nativeExpressAd(pos);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else
                            AdsHelper.getInstance().nativeExpressAd(2);
                    }
                });
            }

            @Override
            public void closeAd(String info) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AdsHelper.getInstance().closeAd();
                        // INVISIBLE hides the download button but keeps its space in the layout.
                        btn_down.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void vibrator(String type) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 ms whatever type is passed.
                vibrator.vibrate(500);
            }

            @Override
            public void getClipboarTxt(final String callBack) {
                try {
                    // A null or empty callback returns before the clipboard is read, because there
                    // would be no function to answer.
                    if (callBack == null || callBack.length() <= 0)
                        return;
                    String info = "";
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = cmb.getPrimaryClip();
                    // Only the first clip item is read; if it has no text, toString throws, the
                    // catch logs it and the page gets no reply.
                    if (clip != null)
                        info = clip.getItemAt(0).getText().toString();

                    // quoted as a JS string literal so clipboard text cannot break out of the call
                    String callStr = "javascript:" + callBack + "(" + JSONObject.quote(info) + ")";
                    sendMessageToJS(callStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setClipboarTxt(String callback, String data) {
                // Null or empty data leaves the clipboard unchanged, and the callback is never
                // answered in either case.
                if(data != null && data.length() > 0) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData mClipData = ClipData.newPlainText("text", data);
                    cmb.setPrimaryClip(mClipData);
                }
            }

            @Override
            public void resMd5Cfg(final String callback, final String info) {

                GameUtils.log("JS info : " + info);
                if (info != null) {
                    // The raw info is passed on unchanged, and the callback runs only when info is
                    // non-null.
                    WebViewUrlProtocol.setupNewFileCfg(info);

                    String callStr = "javascript:" + callback + "()";
                    sendMessageToJS(callStr);
                }
            }

            @Override
            public void jsMd5Cfg(final String callback, final  String info) {
                if (info != null) {
                    try {
                        // Flattens the config into a comma list:
                        // {"initial":["a.js","b.js"],"game":["c.js"]} becomes
                        // {"initial","a.js","b.js","game","c.js"} after the first two replaces,
                        // then {"a.js","b.js","c.js"} once both keys are removed, and
                        // a.js,b.js,c.js after the braces and quotes are stripped. Values that
                        // contain these tokens are altered too.
                        String configStr = info.replace(":[", ",").replace("]", "")
                                .replace("\"initial\",", "").replace("\"game\",", "")
                                .replace("{", "").replace("}", "").replace("\"", "");
                        WebViewUrlProtocol.setupJsFileCfg(configStr);

                        String callStr = "javascript:" + callback + "()";
                        sendMessageToJS(callStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void codeCfg(String callback, String data) {
                // Only logs the data; the callback is never called.
                GameUtils.log("JS info : " + data);
            }

            @Override
            public void shareUrl(String callback, final String info) {
                try {
                    // info is a JSON object with url, title and content. If a later key is
                    // missing, the earlier fields are already overwritten and umenShare is
                    // skipped.
                    JSONObject jsonObj = new JSONObject(info);
                    mShareUrl = jsonObj.getString("url");
                    mShareTitle = jsonObj.getString("title");
                    mShareContent = jsonObj.getString("content");

                    // Rebuilds mShareAction with the new fields but does not open it; the board is
                    // shown only by a later share call.
                    umenShare();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void closeLoginBg(String info) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (bg_login != null) {
                            // Dismisses the loader and removes the background from its parent,
                            // which must be a FrameLayout for the cast to succeed. Both happen
                            // only while bg_login is non-null, so a second call changes nothing.
                            if (dialog.isShowing() && dialog != null){
                                dialog.dismiss();
                            }
                            FrameLayout frameLayout = (FrameLayout) bg_login.getParent();
                            frameLayout.removeView(bg_login);
                            bg_login = null;
                        }
                    }
                });

            }

            @Override
            public void registers(String data) {
                // Records a registration with method "weixin" as successful; data is ignored.
                EventUtils.setRegister("weixin", true);
            }

            @Override
            public void purchase(String data) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // money is an int in hundredths, and the integer division drops the remainder:
                    // 1999 is reported as 19.
                    int money = jsonObj.getInt("money");
                    EventUtils.setPurchase(null, null, null, 1, null, null, true, money / 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        // Each call builds a new bridge with this activity's listener, which replaces the static
        // reference.
        jsBridge = new JSBridge();

        jsBridge.setCallBack(sdkListener);
    }
    /**
     * Send msg to js
     */
    private void sendMessageToJS(final String callJsStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // gameWebView is set only by loadWebView, so any message requires the game web
                // view to have been created first.
                gameWebView.evaluateJavascript0(callJsStr);
            }
        });
    }

    /**
     * Only onComplete answers the page; errors and cancellations send nothing, so the login
     * callback is never called in those cases.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }


        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // The map becomes JSON text and is passed as a string argument, so the page receives a
            // string it has to parse rather than an object.
            String jsonStr = GameUtils.Map2Json(data);
            // quoted as a JS string literal so user data cannot break out of the call
            String callbackStr = "javascript:" + mLoginCallBack + "(" + JSONObject.quote(jsonStr) + ")";
            sendMessageToJS(callbackStr);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {

        }
    };

    /**
     * Builds the board with four platforms and a fresh share listener. Each click creates a
     * separate ShareAction for the chosen platform that sends a web link with title, description
     * and thumbnail.
     */
    private void umenShare() {
        mShareListener = new CustomShareListener(MainActivity.this);

        mShareAction = new ShareAction(MainActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // Defaults apply only when all three fields are null; once shareUrl has set any of
                // them, the fields are used as they stand.
                if(mShareUrl == null && mShareTitle == null && mShareContent == null) {
                    mShareUrl = Defaultcontent.url;
                    mShareContent = "等你一起来玩哦！";
                    mShareTitle = "这个游戏很好玩";
                }

                UMWeb web = new UMWeb(mShareUrl);
                //url跳转链接
                web.setTitle(mShareTitle);//标题
                web.setDescription(mShareContent);//描述
                // The thumbnail is taken from the share_logo drawable for every platform.
                UMImage thumb =  new UMImage( MainActivity.this, R.drawable.share_logo);
                web.setThumb(thumb);  //缩略图
                new ShareAction(MainActivity.this).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();

            }
        });
    }

    private void  loadWebView(IGameWebView viewWeb) {
        gameWebView = viewWeb;
        String url = Gloable.appinfo.get("defaultGameUrl");
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Appends the current time as the query, so "game/index.html" becomes "game/index.html?"
        // followed by the milliseconds and each launch requests a different URL.
        StringBuffer gameURLBuffer = new StringBuffer(url)
                .append("?")
                .append(System.currentTimeMillis());

        this.webViewContentLinearLayout = findViewById(R.id.gameX5WebViewContent);
        // The cast requires every IGameWebView passed in to also be a View; it fills the
        // gameX5WebViewContent container.
        this.webViewContentLinearLayout.addView((View) viewWeb, layoutParams);

        viewWeb.loadUrl(gameURLBuffer.toString());
    }

    private void webLoadGame() {
        Toast.makeText(MainActivity.this,"开始加载游戏",Toast.LENGTH_SHORT).show();
        // Creates a new GameX5WebView each time; loadWebView adds it to the container and starts
        // the load.
        loadWebView(new GameX5WebView(MainActivity.this));
    }

    private static class CustomShareListener implements UMShareListener {

        /**
         * The activity is held weakly, so a pending share does not keep it in memory; get()
         * returns null once it has been collected.
         */
        private WeakReference<MainActivity> mActivity;

        private CustomShareListener(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Log.e("SDK","UM share onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Shows the success toast for every platform except WEIXIN_FAVORITE, matched by enum
            // name, and the listed SHARE_MEDIA values.
            if(!platform.name().equals("WEIXIN_FAVORITE") && platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // No message is shown for a share error on any platform.
            if(platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("SDK", "UM share cancel");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 当屏幕旋转时此方法被调用  并将newConfig作为参数传递
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes, for example on rotation.
        if (null != mShareAction) {
            mShareAction.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API and ads, then deletes the downloaded files listed in fdownlist.
        UMShareAPI.get(this).release();

        AdsHelper.getInstance().onDestroy();
        expressContainer = null;
        deleteDownlist();
    }

    @Override
    public void onBackPressed() {
        // A second press within 1500 ms opens the exit dialog; for example presses at 0 s and 1.2
        // s open it, while a press at 2 s only shows the hint again and restarts the window.
        if(System.currentTimeMillis() - firstPressedTime < 1500){

            ExitDialog exit = new ExitDialog(MainActivity.this);
            exit.setYesOnclickListener(new ExitDialog.onOkClickListener() {
                @Override
                public void onOKClick() {
                    exit.dismiss();
                }
            });
            // The "no" button is the one that quits: it finishes every activity in
            // ActivityCollector and exits with status 0, while "yes" only closes the dialog.
            exit.setNoOnclickListener(new ExitDialog.onNoClickListener() {
                @Override
                public void onNoClick() {
                    exit.dismiss();
                    ActivityCollector.finishAll();
                    System.exit(0);
                }
            });
            exit.show();
        }else {
            TToast.show(MainActivity.this, "再按一次退出游戏", Toast.LENGTH_SHORT);
            firstPressedTime = System.currentTimeMillis();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("untiy", "onRequestPermissionsResult requestCode:" + requestCode);
        // Only logs the request code before passing the result to BaseActivity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gameWebView stays null until loadWebView runs, which may be after the first resume,
        // hence the check.
        if (gameWebView != null) {
            gameWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameWebView != null) {
            gameWebView.onPause();
        }
    }

    /**
     * Deletes each listed file that still exists and logs every path, whether or not it was found;
     * an empty list returns at once.
     */
    public void deleteDownlist(){

        if(fdownlist.size() <= 0)//download list
            return;

        for(int i = 0;i< fdownlist.size();i++){
            String filename = fdownlist.elementAt(i);
            File f = new File(filename);
            if(f.exists()){
                f.delete();
            }
            GameUtils.log("download list："  ,filename);
        }
    }
}
