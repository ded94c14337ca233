/** Stand-in for the ad SDK: creates loaders; asks for no permissions. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        // nothing to ask: the stand-in needs no permissions
    }
}
