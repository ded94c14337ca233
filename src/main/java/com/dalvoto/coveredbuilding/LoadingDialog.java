package com.dalvoto.coveredbuilding;

import android.app.Dialog;
import android.content.Context;

/**
 * The start-up dialog with a progress indicator, up until the page closes the start screen.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
    }
}
