/*
 * Runs when the user confirms a privacy change for the photo on the pager's current page. It reads
 * that photo's current private flag and id from the shared list and posts them to the privacy
 * endpoint in a logged-in request. It gives the old flag to TogglePrivacyResponseHandler, so the
 * success message can say which way the photo changed.
 */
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

final class TogglePrivacyConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListResponseHandler owner;
    private final Activity activity;
    private final ViewPager pager;
    private final ArrayList photoList;

    TogglePrivacyConfirmListener(PhotoListResponseHandler owner, ViewPager pager, ArrayList photoList, Activity activity) {
        this.owner = owner;
        this.pager = pager;
        this.photoList = photoList;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        int position = this.pager.getCurrentItem();
        // The flag is read before the request is sent, so the reply handler knows the state being
        // left: a photo that was private is public afterwards, and the other way round.
        boolean isPrivate = ((FlaggedUser) this.photoList.get(position)).isPrivate;
        String photoId = String.valueOf(((FlaggedUser) this.photoList.get(position)).getPhotoId());

        ResponseCallback callback = new TogglePrivacyResponseHandler(this, isPrivate, activity);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("photo_id", photoId));
        if (! isPrivate) {// a public photo is made private; leaving "is_private" out makes it public
            nameValuePairs.add(new BasicNameValuePair("is_private", "Y"));
        }
        ServerRequest.postWithLogin(this.activity, "/android/photo_make_private", nameValuePairs, callback, true);
    }

}
