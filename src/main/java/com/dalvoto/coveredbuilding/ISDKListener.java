package com.dalvoto.coveredbuilding;

public interface ISDKListener {
    void login(String data, String callbackName);
    void share(String data);
    void bannerAd(String data, String callbackName);
    void rewardVideoAd(String data, String callbackName);
    void fullVideoAd(String data, String callbackName);
    void interactionAd(String data, String callbackName);
    void nativeExpressAd(String data, String callbackName);
    void closeAd(String data);
    void purchase(String data);
    void registers(String data);
    void getClipboarTxt(String data);
    void setClipboarTxt(String data, String callbackName);
    void vibrator(String type);
    void resMd5Cfg(String data, String callbackName);
    void jsMd5Cfg(String data, String callbackName);
    void codeCfg(String data, String callbackName);
    void closeLoginBg(String data);
    void shareUrl(String data, String callbackName);
}
