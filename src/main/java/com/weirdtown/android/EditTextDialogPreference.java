package com.weirdtown.android;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * An EditTextPreference whose value is stored as an int, so that it can be read with
 * SharedPreferences.getInt. Text that is not a number is not stored.
 */
public class EditTextDialogPreference extends EditTextPreference {

	public EditTextDialogPreference(Context context) {
		super(context);
	}

	public EditTextDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean persistString(String value) {
		try {
			return persistInt(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		if (!shouldPersist() || !getSharedPreferences().contains(getKey()))
			return defaultReturnValue;
		return String.valueOf(getPersistedInt(0));
	}
}
