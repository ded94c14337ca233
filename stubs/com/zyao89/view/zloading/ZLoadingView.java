// Stand-in for the ZLoading view library (ZLoadingView), written from its caller only.
package com.zyao89.view.zloading;

import android.content.Context;
import android.view.View;

public class ZLoadingView extends View {

    public ZLoadingView(Context context) {
        super(context);
    }
}
