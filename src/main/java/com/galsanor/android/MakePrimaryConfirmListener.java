/*
 * Runs when the user confirms making a photo primary. It finds the photo on the pager's current
 * page in the shared photo list and posts its id as "photo_id" to the make-primary endpoint in a
 * logged-in request. A MakePrimaryResponseHandler receives the reply.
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

final class MakePrimaryConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListResponseHandler owner;
    private final Activity activity;
    private final ViewPager pager;
    private final ArrayList photoList;

    MakePrimaryConfirmListener(PhotoListResponseHandler owner, ViewPager pager, ArrayList photoList, Activity activity) {
        this.owner = owner;
        this.pager = pager;
        this.photoList = photoList;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        ResponseCallback callback = new MakePrimaryResponseHandler(this, activity);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The page is read when the user confirms, not when the listener is built, so the request
        // targets the page on screen at that moment. The page index equals the list index because
        // the adapter wraps this list.
        int position = this.pager.getCurrentItem();
        FlaggedUser photo = (FlaggedUser) this.photoList.get(position);
        String photoId = String.valueOf(photo.getPhotoId());
        nameValuePairs.add(new BasicNameValuePair("photo_id", photoId));

        ServerRequest.postWithLogin(this.activity, "/android/photo_make_primary", nameValuePairs, callback, true);
    }

}
