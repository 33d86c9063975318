package util.dates;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarDays {
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/**
	 * The number of days from 1 Jan 1900 to the calendar's date (its year, month and day fields),
	 * so that adding it to 1 Jan 1900 with Calendar.DATE gives that date back. Counted in UTC, so
	 * that daylight saving does not shift it.
	 */
	public static int toDayNumber(Calendar calendar) {
		Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		start.clear();
		start.set(1900, Calendar.JANUARY, 1);
		return (int) ((date.getTimeInMillis() - start.getTimeInMillis()) / DAY_MS);
	}
}
