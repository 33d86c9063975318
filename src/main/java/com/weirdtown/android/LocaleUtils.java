package com.weirdtown.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class LocaleUtils {
	/** The month comes before the day, as in "Mar 5, 2014". */
	public static final int DATE_STYLE_US = 0;
	/** The day comes before the month, as in "5 Mar 2014". */
	public static final int DATE_STYLE_DAY_FIRST = 1;

	/** The order of day and month in the device locale's short date. */
	public static int getDateStyle() {
		String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
		return pattern.indexOf('d') < pattern.indexOf('M') ? DATE_STYLE_DAY_FIRST : DATE_STYLE_US;
	}
}
