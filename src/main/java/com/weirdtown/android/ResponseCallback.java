package com.weirdtown.android;

import java.util.HashMap;

/**
 * Receives a server answer as a map of strings, or null when the request failed and nobody was
 * shown an error.
 */
public interface ResponseCallback {
	void onResponse(HashMap responseMap);
}
