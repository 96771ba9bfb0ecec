/*
 * Shows up to three NumberPicker wheels in a full-width dialog at the bottom of the window, with a
 * title bar. setPicker stores the lists and calls refresh(0), which asks items for each wheel's
 * list and shows the wheels that have one. When wheel i changes, refresh(i + 1) rebuilds the
 * wheels after it, so with linkage the later lists follow the earlier choices. "确定" passes the
 * three wheel values to onSubmit, which subclasses can override, as TimePickerView does.
 */
package com.pririvex.widgets.pickview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three wheels in a sheet at the bottom of the screen, with "取消" and "确定" above them.
 * With linkage, the second wheel shows the list for the first wheel's choice and the third the
 * list for the first two. "确定" closes the sheet and reports the three positions.
 */
public class OptionsPickerView<T> {

	private Dialog dialog;
	private TextView titleView;
	/**
	 * Created in the constructor and never replaced; a wheel with no list stays GONE.
	 */
	protected NumberPicker[] wheels = new NumberPicker[3];
	private boolean cyclic = true;
	private boolean linkage;
	private ArrayList<T> options1;
	private ArrayList<ArrayList<T>> options2;
	private ArrayList<ArrayList<ArrayList<T>>> options3;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xFFF5F5F5);
		TextView cancel = createButton(context, "取消", padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		TextView submit = createButton(context, "确定", padding);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onSubmit(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
			}
		});
		bar.addView(cancel);
		// Weight 1 with zero width makes the title take all the space between the two buttons.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		bar.addView(submit);

		LinearLayout wheelLayout = new LinearLayout(context);
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new NumberPicker(context);
			// Keeps the picker's inner text field from taking focus, so tapping a wheel does not
			// open the keyboard.
			wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			wheels[i].setVisibility(View.GONE);
			// Equal weights split the row among the visible wheels; GONE wheels take no space.
			wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			// Captured for the listener: a change on wheel i rebuilds only the wheels after it,
			// and for the last wheel refresh(3) does nothing.
			final int next = i + 1;
			wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					refresh(next);
				}
			});
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// A fixed 44 dp bar above the wheels.
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		root.addView(wheelLayout);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView createButton(Context context, String text, int padding) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xFF057DFF);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setPadding(padding, 0, padding, 0);
		return button;
	}

	public void setPicker(ArrayList<T> options1) {
		setPicker(options1, null, null, false);
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
		setPicker(options1, options2, null, linkage);
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
			ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
		this.options1 = options1;
		this.options2 = options2;
		this.options3 = options3;
		this.linkage = linkage;
		refresh(0);
	}

	/**
	 * The items of a wheel for the current choices on the wheels before it, or null when the
	 * wheel is not used.
	 */
	protected List<?> items(int wheel) {
		// Without linkage both indexes stay 0, so the second and third wheels always show the
		// first sublists whatever is chosen before them.
		int first = linkage ? wheels[0].getValue() : 0;
		int second = linkage ? wheels[1].getValue() : 0;
		if (wheel == 0) {
			return options1;
		}
		if (wheel == 1) {
			// first must be a valid index into options2, so each first-wheel item needs a sublist.
			return options2 == null ? null : options2.get(first);
		}
		return options3 == null ? null : options3.get(first).get(second);
	}

	/** Reloads this wheel and the ones after it; each keeps its position where it still can. */
	protected void refresh(int from) {
		for (int i = from; i < wheels.length; i++) {
			List<?> list = items(i);
			NumberPicker wheel = wheels[i];
			if (list == null) {
				wheel.setVisibility(View.GONE);
				continue;
			}
			String[] names = new String[list.size()];
			for (int j = 0; j < names.length; j++) {
				names[j] = String.valueOf(list.get(j));
			}
			// Keeps the old position when the new list is long enough, else clamps to the last
			// item: a wheel at 5 given a 3-item list moves to 2.
			int value = Math.min(wheel.getValue(), names.length - 1);
			// The old names are dropped first: NumberPicker rejects a max beyond them.
			wheel.setDisplayedValues(null);
			wheel.setMinValue(0);
			// Shrinking the range before setting names keeps max and names the same length.
			wheel.setMaxValue(names.length - 1);
			wheel.setDisplayedValues(names);
			wheel.setValue(value);
			// Reapplied on each reload so a rebuilt wheel keeps the current cyclic setting.
			wheel.setWrapSelectorWheel(cyclic);
			wheel.setVisibility(View.VISIBLE);
		}
	}

	public void setSelectOptions(int option1) {
		setSelectOptions(option1, 0, 0);
	}

	public void setSelectOptions(int option1, int option2) {
		setSelectOptions(option1, option2, 0);
	}

	/**
	 * setValue does not fire the change listener, so each wheel's successor is refreshed here by
	 * hand before its own value is set; the order matters because the next wheel's list depends on
	 * this one.
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		int[] options = { option1, option2, option3 };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setValue(options[i]);
			refresh(i + 1);
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		// Applies at once to all wheels; refresh applies it again to reloaded ones.
		for (NumberPicker wheel : wheels) {
			wheel.setWrapSelectorWheel(cyclic);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		// Covers both the back key and a touch outside the sheet.
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	/** Called by "确定" with the chosen positions, after the sheet has closed. */
	protected void onSubmit(int options1, int options2, int options3) {
		// Needs a listener set beforehand; called after the dialog has been dismissed.
		listener.onOptionsSelect(options1, options2, options3);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/** true while the sheet is not on screen. */
	public boolean isDismissing() {
		// Also true before the first show().
		return !dialog.isShowing();
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
