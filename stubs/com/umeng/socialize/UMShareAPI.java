// Stand-in for the Umeng share SDK (UMShareAPI), written from its caller only.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    public static final int REQUEST_CODE = 5701;
    public static final String ACTION_OAUTH = "com.umeng.socialize.action.OAUTH";
    public static final String EXTRA_PLATFORM = "platform";

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private SHARE_MEDIA mPlatform;
    private UMAuthListener mListener;

    private UMShareAPI(Context context) {
        mContext = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new UMShareAPI(app != null ? app : context);
        }
        return sInstance;
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        // Checks only successes recorded in memory in this process, so they are lost on restart,
        // unlike Umeng, which checks the platform's saved auth data.
        return mAuthorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        synchronized (this) {
            mPlatform = platform;
            mListener = listener;
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        // A custom intent action replaces the platform's own login; with no activity to handle it,
        // the listener gets onError.
        Intent intent = new Intent(ACTION_OAUTH);
        intent.putExtra(EXTRA_PLATFORM, platform.name());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            synchronized (this) {
                mPlatform = null;
                mListener = null;
            }
            if (listener != null) {
                listener.onError(platform, 0, e);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMAuthListener listener;
        SHARE_MEDIA platform;
        synchronized (this) {
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            listener = mListener;
            platform = mPlatform;
            mListener = null;
            mPlatform = null;
            if (resultCode == Activity.RESULT_OK) {
                mAuthorized.add(platform);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(platform, 0, stringExtras(data));
        } else {
            listener.onCancel(platform, 0);
        }
    }

    public synchronized void release() {
        mListener = null;
        mPlatform = null;
    }

    private static Map<String, String> stringExtras(Intent data) {
        Map<String, String> map = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        return map;
    }
}
