package com.pririvex.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a title that shows the view given to setView, sized by setParas.
 */
public class CustomDialogD extends Dialog {

	public CustomDialogD(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setView(View view) {
		setContentView(view);
	}

	/**
	 * Sets the window to these shares of the screen width and height; 0 keeps the content's own
	 * size for that side.
	 */
	public void setParas(float widthRatio, float heightRatio) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}
}
