/*
 * Shows a plain system toast with the given text and duration in one call.
 */
package com.dalvoto.coveredbuilding.ads;

import android.content.Context;
import android.widget.Toast;

public class TToast {
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
