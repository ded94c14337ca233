// Stand-in for the ByteDance event SDK (EventUtils), written from its caller only.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        // Only writes to the Android log here, whereas the SDK method reports a registration event
        // to its analytics service.
        Log.i(TAG, "register method=" + method + " success=" + success);
    }

    public static void setPurchase(String type, String name, String id, int number,
                                   String channel, String currency, boolean success, int amount) {
        Log.i(TAG, "purchase type=" + type + " name=" + name + " id=" + id + " number=" + number
                + " channel=" + channel + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }
}
