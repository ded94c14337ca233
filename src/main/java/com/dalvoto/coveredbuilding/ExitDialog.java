/*
 * Builds a two-button dialog from the dialog_exit layout. The yes and no buttons forward their
 * clicks to listeners set after construction, and a click with no listener set does nothing.
 */
package com.dalvoto.coveredbuilding;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ExitDialog extends Dialog {
    private onOkClickListener yesOnclickListener;
    private onNoClickListener noOnclickListener;

    public interface onOkClickListener {
        void onOKClick();
    }

    public interface onNoClickListener {
        void onNoClick();
    }

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
        // The dialog neither dismisses nor acts on a click by itself; the caller's listeners
        // decide what each button does, including closing the dialog.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onOKClick();
                }
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Can be called before or after show, since the click handlers read the field only at click
     * time.
     */
    public void setYesOnclickListener(onOkClickListener listener) {
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(onNoClickListener listener) {
        noOnclickListener = listener;
    }
}
