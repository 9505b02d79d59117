package com.cynorix.ewavemobile.delta.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A loading dialog that only shows a spinner on a transparent window. It cannot be cancelled by
 * back or by touches outside, so it blocks the screen until dismissed. The view is built in code,
 * so no layout is needed.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context iContext) {
        super(iContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(iContext));
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
