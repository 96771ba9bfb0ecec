/*
 * Lets callers tint the indeterminate spinner of a SweetAlertDialog; only this package can create
 * one.
 */
package com.pririvex.widgets.dialog;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * SweetAlertDialog 的进度条
 */
public class ProgressHelper {
    private final ProgressBar bar;

    ProgressHelper(ProgressBar bar) {
        this.bar = bar;
    }

    public void setBarColor(int color) {
        bar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
