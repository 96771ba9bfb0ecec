/*
 * Collects choice rows and shows them in a platform AlertDialog placed at the bottom of the
 * window, with a cancel button under them. Each addSheetItem stores a colored label and its
 * listener at the same index in two parallel lists, and show() builds the dialog from both.
 * Settings are only read when show() runs.
 */
package com.pririvex.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen with a "取消" button under them. Use
 * new ActionSheetDialog(context).builder(), add the items, then show().
 */
public class ActionSheetDialog {

	private Context context;
	private String title;
	private boolean cancelable = true;
	private SheetItemColor cancelColor = SheetItemColor.Blue;
	/**
	 * Kept index-aligned with listeners: row i of the dialog calls the listener at index i.
	 */
	private List<CharSequence> items = new ArrayList<CharSequence>();
	private List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public ActionSheetDialog setCancelItemColor(SheetItemColor color) {
		cancelColor = color;
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
		SpannableString item = new SpannableString(text);
		// The span covers the whole text, so the full row is drawn in the chosen color.
		item.setSpan(new ForegroundColorSpan(color.color), 0, text.length(), 0);
		items.add(item);
		listeners.add(listener);
		return this;
	}

	public void show() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setCancelable(cancelable)
				.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Items are numbered from 1.
						listeners.get(which).onClick(which + 1);
					}
				})
				.setNegativeButton("取消", null)
				.create();
		// Mirrors the cancelable flag, so when false neither the back key nor a touch outside
		// closes the sheet.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		// Buttons exist only once the dialog is shown, so the cancel color can only be applied
		// after show().
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor.color);
	}

	public enum SheetItemColor {
		/**
		 * Opaque ARGB colors, applied both to item text and to the cancel button.
		 */
		Blue(0xFF037BFF), Red(0xFFFD4A2E);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
