package com.pririvex.utils;

import java.text.DecimalFormat;

/**
 * Converts any object to float or double through toString, falling back to zero when it is null or
 * does not parse, and formats numbers as decimal strings.
 */
public class FormatUtils {

	public static float toFloat(Object obj) {
		if (obj != null)
			return toFloat(obj.toString(), 0f);
		return 0f;
	}

	private static float toFloat(String s, float defaultValue) {
		try {
			defaultValue = Float.parseFloat(s);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static double toDouble(Object obj) {
		if (obj != null) {
			return toDouble(obj.toString(), 0d);
		}
		return 0d;
	}

	private static double toDouble(String s, double defaultValue) {
		try {
			defaultValue = Double.parseDouble(s);
		} catch (Exception e) {
		}
		return defaultValue;
	}

    /**
     * At least one integer digit and exactly two decimals: null gives 0.00, and 0.125 gives 0.12
     * under the default half-even rounding.
     */
    private static DecimalFormat df = new DecimalFormat("######0.00");
	public static String format(Object obj) {
		return df.format(toDouble(obj));
	}

	public static String format(Object obj, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(toDouble(obj));
	}
}
