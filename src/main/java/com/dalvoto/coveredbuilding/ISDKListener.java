/*
 * Native handler for page calls that JSBridge forwards. Where a bridge method has a callbackName,
 * it is passed through unchanged. share, closeAd, purchase and registers receive only data.
 */
package com.dalvoto.coveredbuilding;

public interface ISDKListener {
    void login(String callbackName, String data);
    void share(String data);
    void bannerAd(String callbackName, String data);
    void rewardVideoAd(String callbackName, String data);
    void fullVideoAd(String callbackName, String data);
    void interactionAd(String callbackName, String data);
    void nativeExpressAd(String callbackName, String data);
    void closeAd(String data);
    /**
     * Reached from JSBridge.drawMoney, which passes only its data.
     */
    void purchase(String data);
    void registers(String data);
    void getClipboarTxt(String callbackName);
    void setClipboarTxt(String callbackName, String data);
    void vibrator(String type);
    void resMd5Cfg(String callbackName, String data);
    void jsMd5Cfg(String callbackName, String data);
    void codeCfg(String callbackName, String data);
    void closeLoginBg(String data);
    void shareUrl(String callbackName, String data);
}
