/*
 * Checkbox preference that, after the normal toggle in super.onClick, shows a warning dialog
 * whenever the click leaves the box checked; unchecking shows nothing.
 */
package com.galsanor.android.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.weirdtown.android.DialogHelper;

public class LedCheckBoxPreference extends CheckBoxPreference {


    public LedCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onClick() {
    		super.onClick();
    		if (this.isChecked())
    			DialogHelper.showDialog(getContext(), "Warning!", "The LED notifications function properly on some devices only.");
    }
}
