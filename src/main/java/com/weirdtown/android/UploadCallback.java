package com.weirdtown.android;

import java.util.HashMap;

/**
 * Receives the answer of an {@link UploadTask}; "internal_error" is "Y" when the upload failed.
 */
public interface UploadCallback {
	void onUploadResult(HashMap result);
}
