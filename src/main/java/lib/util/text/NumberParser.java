package lib.util.text;

public final class NumberParser {

	/** The int in text, or fallback when text is null or not an int. */
	public static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The long in text, or fallback when text is null or not a long. */
	public static long parseLong(String text, long fallback) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
