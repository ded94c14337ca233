/*
 * Builds the game's web view on the X5 engine. The constructor applies settings, exposes a
 * JSBridge to page scripts under the name native, and installs clients that serve and cache
 * resources and keep navigation on the game's origin. A resource request is answered from a local
 * copy when WebViewUrlProtocol finds one, checking storage before bundled assets. Otherwise a
 * download to a local path is queued and the request goes to the network.
 */
package com.dalvoto.coveredbuilding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalvoto.coveredbuilding.KView.WebViewUrlProtocol;

import java.io.File;
import java.io.InputStream;

/**
 * The other IGameWebView members are met by methods inherited from WebView.
 */
public class GameX5WebView extends WebView implements IGameWebView{
    public GameX5WebView(Context context) {
        super(context);
        initSettings();
    }
    private void initSettings() {
        getSettings().setDisplayZoomControls(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //不支持缩放
        getSettings().setSupportZoom(false);
        //启用内置缩放控件
        getSettings().setBuiltInZoomControls(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setUseWideViewPort(true);
        //不允许webview多窗口
        getSettings().setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(getSettings().getMixedContentMode());
        }
        getSettings().setAppCacheEnabled(true);// 应用可以有缓存
        getSettings().setDomStorageEnabled(true); // 启用DOM存储
        getSettings().setGeolocationEnabled(true);// 启用地理定位
        getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
        getSettings().setAppCacheMaxSize(Long.MAX_VALUE);// 设置缓存最大的大小
        getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE stops the engine from reusing its own cached copies, so local reuse of
        // resources comes through shouldInterceptRequest below.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);

        // Page scripts see JSBridge as window.native. Its listener is static, so setCallBack must
        // be called on some instance before scripts use it.
        addJavascriptInterface(new JSBridge(), "native");
        setWebContentsDebuggingEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null path means the URL maps to no local file, so the engine handles the
                // request.
                String filePath = WebViewUrlProtocol.urlStr2FilePath(url);
                if (filePath!=null) {
                    if (WebViewUrlProtocol.isResFile(filePath)) {
                        if (WebViewUrlProtocol.isFileInLocal(filePath, url)) {
                            // The copy under the cache directory wins, and the bundled asset is
                            // the fallback.
                            InputStream is = WebViewUrlProtocol.getInputStreamFromStorage(WebViewUrlProtocol.getCacheDir() + filePath);
                            if (is == null) {
                                is = WebViewUrlProtocol.getInputStreamFromAssets(filePath);
                            }
                            if (is != null) {
                                String mimeType = WebViewUrlProtocol.getMIMEType(url);
                                // Returning a response means the engine does not fetch this URL
                                // over the network.
                                return new WebResourceResponse(mimeType, "utf-8", is); //内置一份，直接使用
                            }
                        }
                        String localPath = WebViewUrlProtocol.toLocalPath(url);//存储没权限时，下载不了就好了。不影响流程
                        // This is reached when the file was not local or no stream opened. The
                        // download is queued so later requests can be served locally, while this
                        // one falls through to the network.
                        if (localPath != null) {
                            File file = new File(localPath);
                            // Parent directories are made before queuing so the download has a
                            // place to write.
                            if(!file.exists()) {
                                File pFile = new File(file.getParent());
                                if (!pFile.exists()) {
                                    pFile.mkdirs();//需要存储权限
                                }
                            }
                            WebViewUrlProtocol.addAsyncTask(url, localPath);
                        }
                    }
                }
                // Null lets the engine load the resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the game's own origin load in this view, which holds the bridge.
                // Other links open outside the app.
                Uri game = Uri.parse(Gloable.appinfo.get("defaultGameUrl"));
                Uri target = Uri.parse(url);
                // Scheme and authority must both match, so the same host with another scheme or
                // port is sent outside.
                if (game.getScheme().equals(target.getScheme()) && game.getAuthority().equals(target.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Any exception, such as no activity handling the URL, is printed and the
                        // link is dropped.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is true in both branches, so the engine never navigates on its own.
                // Same-origin pages load through the explicit loadUrl call.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public void evaluateJavascript0(String js) {
        // The callback only logs the script's result; callers get nothing back.
        evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                GameUtils.log(">>>>x5成功执行了:" + value);
            }
        });
    }
}
