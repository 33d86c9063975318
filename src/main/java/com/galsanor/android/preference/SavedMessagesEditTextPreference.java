/*
 * Text preference for the number of saved messages that checks the entered value after the dialog
 * closes and restores the previous text when it is rejected. The text in effect when the dialog
 * opened is captured in onCreateDialogView and serves both as that fallback and as the comparison
 * baseline.
 */
package com.galsanor.android.preference;

import lib.util.text.NumberParser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.ChatDatabase;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.EditTextDialogPreference;

public class SavedMessagesEditTextPreference extends EditTextDialogPreference {
	private String originalText;
	
	public SavedMessagesEditTextPreference(Context context) {
		super(context);
	}
	public SavedMessagesEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SavedMessagesEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected View onCreateDialogView() {
		this.originalText = this.getText();
		return super.onCreateDialogView();
	}
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Input the parser cannot read falls back to -1, which is below 100 and so rejected.
			int currentNum = NumberParser.parseInt(this.getText(), -1);
			int defaultNum = AppConstants.defaultSavedMessages;
			if (this.originalText == null) {
				// With no stored value, the old value is AppConstants.defaultSavedMessages.
				this.originalText = String.valueOf(AppConstants.defaultSavedMessages);
			}
			int originalNum = NumberParser.parseInt(this.originalText, defaultNum);
			// Example: with a baseline of 500, entering 50 is rejected outright, 300 is kept only
			// if the database's largest message count is at most 300, and 800 is accepted with no
			// database check.
			if (currentNum < 100) {
				this.setText(this.originalText);
				DialogHelper.showMessage(super.getContext(), false, "The number must be at least 100!");
			} else if (currentNum < originalNum) {
				ChatDatabase databaseAccess = new ChatDatabase(this.getContext());
				int maxCount = databaseAccess.getMaxMessageCount();
				if (maxCount > currentNum) {
					this.setText(this.originalText);
					DialogHelper.showMessage(super.getContext(), false, "You are not allowed to set this value below your maximum number of message entries you currently have, which is " + maxCount + ". You may try deleting message history before setting this value.");
				}
			}
		}
	}
}
