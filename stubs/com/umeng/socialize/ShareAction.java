// Stand-in for the Umeng share SDK (ShareAction), written from its caller only.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private AlertDialog mBoard;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] list = mDisplayList;
        final String[] words = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            words[i] = word(list[i]);
        }
        // A plain list dialog stands in for Umeng's share board panel.
        mBoard = new AlertDialog.Builder(mActivity)
                .setItems(words, (dialog, which) -> {
                    if (mBoardListener != null) {
                        mBoardListener.onclick(new SnsPlatform(list[which], words[which]), list[which]);
                    }
                })
                .create();
        mBoard.show();
    }

    public void close() {
        if (mBoard != null && mBoard.isShowing()) {
            mBoard.dismiss();
        }
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        // Shares through a generic Android send intent instead of the chosen platform's SDK, so
        // mPlatform is only passed on to the callbacks.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (mWeb != null) {
            if (mWeb.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
            }
            if (mWeb.getDescription() != null) {
                text.append(mWeb.getDescription());
            }
            if (mWeb.getUrl() != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(mWeb.getUrl());
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        // Fires as soon as the send activity starts, unlike Umeng, where the result arrives after
        // the platform finishes sharing.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }

    private static String word(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            default:
                return platform.name();
        }
    }
}
