package com.galsanor.android;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import com.galsanor.android.common.FlaggedUser;

/**
 * Page listener for the owner's own photos: updates the counter and the primary and privacy
 * buttons for the new page.
 */
final class PhotoPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PhotoListResponseHandler owner;
    private final boolean allPrivate;
    private final int totalCount;
    private final TextView counterView;
    private final ArrayList photoList;
    private final Button primaryButton;
    private final Button privacyButton;

    PhotoPageChangeListener(PhotoListResponseHandler _owner, ArrayList _photoList, int _size, TextView _counter, boolean _allPrivate, Button _btnPrimary, Button _btnPrivacy) {
        this.owner = _owner;
        this.photoList = _photoList;
        this.totalCount = _size;
        this.counterView = _counter;
        this.allPrivate = _allPrivate;
        this.primaryButton = _btnPrimary;
        this.privacyButton = _btnPrivacy;
    }

    @Override
    public void onPageSelected(int _pickId) {
        FlaggedUser _item = (FlaggedUser) this.photoList.get(_pickId);

        String _msg = "photoItem.isPrimaryFlag() " + _item.isNew;

        String _s = new StringBuilder(String.valueOf(_pickId + 1)).append("/").append(this.totalCount).toString();
        this.counterView.setText(_s);

        // The primary button is enabled only for a photo without isNew that is public, or any such
        // photo when allPrivate is true.
        boolean _enabled = ! _item.isNew && (! _item.hasPhoto || this.allPrivate);
        primaryButton.setEnabled(_enabled);
        // Greyed text marks the disabled button, since the state alone does not change its colour.
        if (! _enabled) {
            int _id = owner.activity.getResources().getColor(R.color.dark_gray);
            primaryButton.setTextColor(_id);
        } else {
            int _id = owner.activity.getResources().getColor(android.R.color.white);
            primaryButton.setTextColor(_id);
        }

        // The caption offers the opposite of the current state, e.g. a private photo shows "make
        // public".
        String _btncaption = _item.hasPhoto ?
                this.owner.activity.getResources().getString(R.string.btn_photo_make_public)
                :
                this.owner.activity.getResources().getString(R.string.btn_photo_make_private);
        privacyButton.setText(_btncaption);
    }

}
