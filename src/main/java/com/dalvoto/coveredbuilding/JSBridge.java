package com.dalvoto.coveredbuilding;

import android.webkit.JavascriptInterface;

public class JSBridge {
    private static ISDKListener isdkListener;
    @JavascriptInterface
    public void login(String id, String data) {
        isdkListener.login(id,data);
    }
    @JavascriptInterface
    public void share(String id, String data) {
        isdkListener.share(data);
    }
    @JavascriptInterface
    public void bannerAd(String id, String data) {
        isdkListener.bannerAd(id,data);
    }
    @JavascriptInterface
    public void rewardVideoAd(String id, String data) {
        isdkListener.rewardVideoAd(id,data);
    }
    @JavascriptInterface
    public void fullVideoAd(String id, String data) {
        isdkListener.fullVideoAd(id,data);
    }
    @JavascriptInterface
    public void interactionAd(String id, String data) {
        isdkListener.interactionAd(id,data);
    }
    @JavascriptInterface
    public void nativeExpressAd(String id, String data) {
        isdkListener.nativeExpressAd(id,data);
    }
    @JavascriptInterface
    public void closeAd(String data) {
        isdkListener.closeAd(data);
    }
    @JavascriptInterface
    public void getClipboarTxt(String data) {
        isdkListener.getClipboarTxt(data);
    }
    @JavascriptInterface
    public void setClipboarTxt(String clipTxt,String callbackName) {
        isdkListener.setClipboarTxt(clipTxt,callbackName);
    }
    @JavascriptInterface
    public void vibrator(String type) {
        isdkListener.vibrator(type);
    }
    @JavascriptInterface
    public void resMd5Cfg(String data, String callbackName) {
        isdkListener.resMd5Cfg(data,callbackName);
    }
    @JavascriptInterface
    public void jsMd5Cfg(String md5, String ver) {
        isdkListener.jsMd5Cfg(md5,ver);
    }
    @JavascriptInterface
    public void codeCfg(String data, String callbackName) {
        isdkListener.codeCfg(data,callbackName);
    }
    @JavascriptInterface
    public void shareUrl(String data, String callbackName) {
        isdkListener.shareUrl(data,callbackName);
    }
    public void setCallBack(ISDKListener isdkListener) {
        JSBridge.isdkListener = isdkListener;
    }

    @JavascriptInterface
    public void closeLoginBg(String data) {
        isdkListener.closeLoginBg(data);
    }

    @JavascriptInterface
    public void drawMoney(String data, String callbackName) {
        isdkListener.purchase(callbackName);
    }
    @JavascriptInterface
    public void userRegister(String data ) {
        isdkListener.registers(data);
    }
}
