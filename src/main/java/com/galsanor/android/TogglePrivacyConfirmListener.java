package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.galsanor.android.common.FlaggedUser;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.ResponseCallback;

/**
 * Runs after the privacy confirmation and switches the current photo between public and private.
 */
final class TogglePrivacyConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListResponseHandler owner;
    private final Activity activity;
    private final ViewPager pager;
    private final ArrayList photoList;

    TogglePrivacyConfirmListener(PhotoListResponseHandler _owner, ViewPager _pager, ArrayList _photoList, Activity _a) {
        this.owner = _owner;
        this.pager = _pager;
        this.photoList = _photoList;
        this.activity = _a;
    }

    public void onClick(DialogInterface dialog, int id) {
        int _itemPosition = this.pager.getCurrentItem();
        // The current hasPhoto value decides the direction. The same value is handed to the
        // response handler to choose its message.
        boolean _hasPhoto = ((FlaggedUser) this.photoList.get(_itemPosition)).hasPhoto;
        String _photoId = String.valueOf(((FlaggedUser) this.photoList.get(_itemPosition)).getPhotoId());

        // The handler gets the photo's state from before the change.
        ResponseCallback _cb = new TogglePrivacyResponseHandler(this, _hasPhoto, activity);
        List<NameValuePair> _nameValuePairs = new ArrayList<NameValuePair>();
        _nameValuePairs.add(new BasicNameValuePair("photo_id", _photoId));
        if (! _hasPhoto) {// a public photo is made private; leaving "is_private" out makes it public
            _nameValuePairs.add(new BasicNameValuePair("is_private", "Y"));
        }
        ServerRequest.postWithLogin(this.activity, "/android/photo_make_private", _nameValuePairs, _cb, true);
    }

}
