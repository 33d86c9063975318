/*
 * Refreshes the own-gallery controls each time the pager lands on a photo. It sets the
 * "current/total" counter, the make-primary button's enabled state and text color, and the privacy
 * button's caption. The photo is looked up by page index in the same list the adapter shows.
 */
package com.galsanor.android;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import com.galsanor.android.common.FlaggedUser;

final class PhotoPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PhotoListResponseHandler owner;
    private final boolean allPrivate;
    private final int totalCount;
    private final TextView counterView;
    private final ArrayList photoList;
    private final Button primaryButton;
    private final Button privacyButton;

    PhotoPageChangeListener(PhotoListResponseHandler owner, ArrayList photoList, int size, TextView counterView, boolean allPrivate, Button primaryButton, Button privacyButton) {
        this.owner = owner;
        this.photoList = photoList;
        this.totalCount = size;
        this.counterView = counterView;
        this.allPrivate = allPrivate;
        this.primaryButton = primaryButton;
        this.privacyButton = privacyButton;
    }

    @Override
    public void onPageSelected(int position) {
        FlaggedUser photo = (FlaggedUser) this.photoList.get(position);

        this.counterView.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(this.totalCount).toString());

        // The primary button is enabled only for a photo that is not primary and is public, or any
        // such photo when allPrivate is true.
        boolean enabled = ! photo.isPrimary && (! photo.isPrivate || this.allPrivate);
        // For example, a public photo that is not primary enables the button, a private one
        // enables it only when allPrivate is true, and the primary photo disables it. Disabled
        // text is set to dark gray and enabled text to white.
        primaryButton.setEnabled(enabled);
        if (! enabled) {
            int color = owner.activity.getResources().getColor(R.color.dark_gray);
            primaryButton.setTextColor(color);
        } else {
            int color = owner.activity.getResources().getColor(android.R.color.white);
            primaryButton.setTextColor(color);
        }

        // The caption is reset on every page change because the same button serves every photo,
        // and which string it shows depends on that photo's private flag.
        String caption = photo.isPrivate ?
                this.owner.activity.getResources().getString(R.string.btn_photo_make_public)
                :
                this.owner.activity.getResources().getString(R.string.btn_photo_make_private);
        privacyButton.setText(caption);
    }

}
