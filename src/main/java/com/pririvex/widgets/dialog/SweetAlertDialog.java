/*
 * Builds a white, round-cornered dialog in code: a vertical layout holding a spinner and a title
 * line. The spinner is always created and wrapped in a ProgressHelper, but only the progress type
 * shows it. setTitleText returns the dialog for chaining.
 */
package com.pririvex.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 白色圆角提示框；PROGRESS_TYPE(5) 显示转圈进度条和标题
 */
public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;
    private final TextView titleText;
    private final ProgressHelper progressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog sizes are given in dp and turned into pixels here; at density 2, padding is 40
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (200 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        root.setBackground(background);

        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // Any other type still has the spinner, just hidden and taking no space, so
        // getProgressHelper always has a bar to tint.
        bar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        root.addView(bar);
        progressHelper = new ProgressHelper(bar);

        titleText = new TextView(context);
        titleText.setTextColor(0xFF575757);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setGravity(Gravity.CENTER);
        // Only a top gap of half the padding, to separate the title from the spinner above it.
        titleText.setPadding(0, padding / 2, 0, 0);
        root.addView(titleText);

        setContentView(root);
        // A transparent window background lets the rounded white layout show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }
}
