/*
 * Wraps URLEncoder and URLDecoder with a fixed UTF-8 charset so that callers such as
 * UrlUtils.parseParams need not handle a checked exception.
 */
package lib.util.text;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** URL encoding (application/x-www-form-urlencoded, UTF-8) of text; null stays null. */
public final class TextCodec {

	public static String encode(String text) {
		if (text == null)
			return null;
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception is rethrown unchecked
			// instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	public static String decode(String text) {
		if (text == null)
			return null;
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
