/** Stand-in for the ad SDK: entry point holding one shared manager. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
