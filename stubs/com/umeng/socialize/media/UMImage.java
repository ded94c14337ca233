// Stand-in for the Umeng share SDK (UMImage), written from its caller only.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
