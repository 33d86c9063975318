package com.weirdtown.android;

import java.util.HashMap;

import lib.util.text.TextCodec;

public final class UrlUtils {

	/**
	 * Returns the decoded parameters of a query string, or of the part of a url after its "?".
	 * For example "a/b?x=1&y=a+b" gives x=1 and y="a b"; a name without "=" maps to "".
	 */
	public static HashMap<String, String> parseParams(String query) {
		HashMap<String, String> params = new HashMap<String, String>();
		int start = query.indexOf('?');
		if (start >= 0)
			query = query.substring(start + 1);
		for (String pair : query.split("&")) {
			if (pair.length() == 0)
				continue;
			int equals = pair.indexOf('=');
			if (equals < 0)
				params.put(TextCodec.decode(pair), "");
			else
				params.put(TextCodec.decode(pair.substring(0, equals)), TextCodec.decode(pair.substring(equals + 1)));
		}
		return params;
	}
}
