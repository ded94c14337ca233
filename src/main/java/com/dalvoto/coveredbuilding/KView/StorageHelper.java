package com.dalvoto.coveredbuilding.KView;

import android.content.Context;

import java.io.File;

public class StorageHelper {
    /**
     * The app's private cache folder on external storage, or the internal one when there is none;
     * without a trailing "/".
     */
    public static String getSDCardPrivateCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
