package com.pririvex.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog built in steps: new AlertDialog(context).builder(), the title, message and
 * buttons, then show(). A button closes the dialog and then runs its listener.
 */
public class AlertDialog {

	private android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context) {
		builder = new android.app.AlertDialog.Builder(context);
	}

	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, wrap(listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, wrap(listener));
		return this;
	}

	private DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
			}
		};
	}

	public void show() {
		builder.show();
	}
}
