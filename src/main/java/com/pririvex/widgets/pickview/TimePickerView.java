/*
 * Reuses OptionsPickerView's three wheels as year, month and day by overriding items, so the lists
 * come from the year range and the calendar rather than setPicker. The day wheel is rebuilt
 * whenever year or month changes, so it always has the right number of days. Wheel positions map
 * to dates by startYear + index, index + 1 for months and index + 1 for days.
 */
package com.pririvex.widgets.pickview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A date sheet with year, month and day wheels; the day wheel follows the chosen month.
 */
public class TimePickerView extends OptionsPickerView<String> {

	public enum Type {
		YEAR_MONTH_DAY
	}

	private int startYear = 1900;
	private int endYear = 2100;
	private OnTimeSelectListener timeListener;

	/**
	 * type is not read; the wheels are always year, month and day, set to the current date.
	 */
	public TimePickerView(Context context, Type type) {
		super(context);
		setTime(new Date());
	}

	@Override
	protected List<?> items(int wheel) {
		List<String> list = new ArrayList<String>();
		if (wheel == 0) {
			for (int year = startYear; year <= endYear; year++) {
				list.add(year + "年");
			}
		} else if (wheel == 1) {
			for (int month = 1; month <= 12; month++) {
				list.add(month + "月");
			}
		} else {
			// The month wheel index is used directly as the 0-based Calendar month, so index 1 is
			// February and the wheel gets 28 or 29 days depending on the chosen year.
			int days = new GregorianCalendar(startYear + wheels[0].getValue(), wheels[1].getValue(), 1)
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int day = 1; day <= days; day++) {
				list.add(day + "日");
			}
		}
		return list;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
		// Wheels keep their indexes, not their years: index 10 is 1910 with startYear 1900 but
		// 2010 after setRange(2000, …).
		refresh(0);
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Loads the lists first so setSelectOptions has ranges to set values into.
		refresh(0);
		// Calendar months are 0-based like the month wheel; days start at 1, so one is taken off.
		setSelectOptions(calendar.get(Calendar.YEAR) - startYear, calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeListener = listener;
	}

	@Override
	protected void onSubmit(int options1, int options2, int options3) {
		// Turns the three positions back into a date, adding 1 to the day index.
		timeListener.onTimeSelect(new GregorianCalendar(startYear + options1, options2, options3 + 1).getTime());
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}
}
