/*
 * Preference screen that loads its entries from R.xml.settings and stores them in the shared
 * preferences file named "galsanor_pref".
 */
package com.galsanor.android;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before addPreferencesFromResource so the preferences bind to this file
        // and not the default one.
        getPreferenceManager().setSharedPreferencesName("galsanor_pref");
        addPreferencesFromResource(R.xml.settings);
    }

}
