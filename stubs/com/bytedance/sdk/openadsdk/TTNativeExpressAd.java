/** Stand-in for the ad SDK: a template ad rendered as a plain coloured block. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
        void onAdDismiss();
    }

    private static final int TYPE = 2;
    private static final int COLOR = 0xFF1E3A5F;

    private final Context context;
    private final AdSlot slot;
    private final List<FilterWord> filterWords = new ArrayList<FilterWord>();
    private AdInteractionListener listener;
    private Dialog dislikeDialog;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout view;
    private Dialog popup;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        // Real dislike reasons come with the ad; here every ad gets the same three fixed words.
        filterWords.add(new FilterWord("不感兴趣"));
        filterWords.add(new FilterWord("内容质量差"));
        filterWords.add(new FilterWord("看过了"));
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** Posts: build the view (once) and report onRenderSuccess with the slot's size in dp. */
    public void render() {
        // Rendering always succeeds here and reports the slot's requested size in dp; the real SDK
        // lays out the ad template and can report onRenderFail.
        TTAdNative.onMain(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    view = buildView();
                }
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            return;
        }
        if (popup != null) {
            popup.dismiss();
        }
        TTAdNative.detach(view);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, sizeParams());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (popup == dialog) {
                    popup = null;
                }
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        popup = dialog;
        dialog.show();
    }

    public void destroy() {
        listener = null;
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        if (view != null) {
            TTAdNative.detach(view);
        }
    }

    private ViewGroup.LayoutParams sizeParams() {
        return new ViewGroup.LayoutParams(px(slot.expressWidthDp), px(slot.expressHeightDp));
    }

    private int px(float dp) {
        if (dp <= 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private FrameLayout buildView() {
        // Taps on the block itself raise no onAdClicked here, unlike a real ad; only the corner
        // mark reacts.
        FrameLayout block = TTAdNative.block(context, COLOR, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseTapped();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, TYPE);
                }
            }
        });
        block.setLayoutParams(sizeParams());
        return block;
    }

    private void onCloseTapped() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, filterWords.get(0).getName());
        }
        if (popup != null) {
            popup.dismiss();
        }
    }
}
