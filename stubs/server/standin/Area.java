/*
 * Part of the server stand-in (see ChatServer): one area of the app's server, such as the
 * conversations or the photos. ChatServer asks each area in turn; an area answers null for a path
 * that is not its own.
 */
package standin;

import java.util.Map;

interface Area {
	/** A page or file that is fetched without a session (a WebView's page, an image), or null. */
	default Object open(String path, Map<String, String> form) {
		return null;
	}

	/** The answer to a logged-in request of the member, or null. */
	Object answer(String path, Map<String, String> form, Map<String, String> member);
}
