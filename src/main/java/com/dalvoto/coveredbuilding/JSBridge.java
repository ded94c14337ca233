/*
 * Methods marked with JavascriptInterface can be called by page scripts once an instance is added
 * to a web view. Each one forwards its arguments to the single static ISDKListener. Most pass
 * callbackName and data through under the same method name. share, drawMoney and userRegister pass
 * only data, and the last two map to purchase and registers. setCallBack has no annotation and
 * installs the listener.
 */
package com.dalvoto.coveredbuilding;

import android.webkit.JavascriptInterface;

public class JSBridge {
    /**
     * Static, so a listener set through any instance serves every instance, including the one
     * GameX5WebView creates.
     */
    private static ISDKListener isdkListener;
    @JavascriptInterface
    public void login(String callbackName, String data) {
        isdkListener.login(callbackName,data);
    }
    /**
     * Only data reaches the listener; callbackName is not passed on.
     */
    @JavascriptInterface
    public void share(String callbackName, String data) {
        isdkListener.share(data);
    }
    @JavascriptInterface
    public void bannerAd(String callbackName, String data) {
        isdkListener.bannerAd(callbackName,data);
    }
    @JavascriptInterface
    public void rewardVideoAd(String callbackName, String data) {
        isdkListener.rewardVideoAd(callbackName,data);
    }
    @JavascriptInterface
    public void fullVideoAd(String callbackName, String data) {
        isdkListener.fullVideoAd(callbackName,data);
    }
    @JavascriptInterface
    public void interactionAd(String callbackName, String data) {
        isdkListener.interactionAd(callbackName,data);
    }
    @JavascriptInterface
    public void nativeExpressAd(String callbackName, String data) {
        isdkListener.nativeExpressAd(callbackName,data);
    }
    @JavascriptInterface
    public void closeAd(String data) {
        isdkListener.closeAd(data);
    }
    @JavascriptInterface
    public void getClipboarTxt(String callbackName) {
        isdkListener.getClipboarTxt(callbackName);
    }
    @JavascriptInterface
    public void setClipboarTxt(String callbackName,String clipTxt) {
        isdkListener.setClipboarTxt(callbackName,clipTxt);
    }
    @JavascriptInterface
    public void vibrator(String type) {
        isdkListener.vibrator(type);
    }
    @JavascriptInterface
    public void resMd5Cfg(String callbackName, String data) {
        isdkListener.resMd5Cfg(callbackName,data);
    }
    @JavascriptInterface
    public void jsMd5Cfg(String callbackName, String data) {
        isdkListener.jsMd5Cfg(callbackName,data);
    }
    @JavascriptInterface
    public void codeCfg(String callbackName, String data) {
        isdkListener.codeCfg(callbackName,data);
    }
    @JavascriptInterface
    public void shareUrl(String callbackName, String data) {
        isdkListener.shareUrl(callbackName,data);
    }
    /**
     * Must run before any bridge method is called, because each one dereferences the listener with
     * no null check.
     */
    public void setCallBack(ISDKListener isdkListener) {
        JSBridge.isdkListener = isdkListener;
    }

    @JavascriptInterface
    public void closeLoginBg(String data) {
        isdkListener.closeLoginBg(data);
    }

    /**
     * Forwarded to the listener's purchase method; callbackName is not passed on.
     */
    @JavascriptInterface
    public void drawMoney(String callbackName, String data) {
        isdkListener.purchase(data);
    }
    /**
     * Forwarded to the listener's registers method.
     */
    @JavascriptInterface
    public void userRegister(String data ) {
        isdkListener.registers(data);
    }
}
