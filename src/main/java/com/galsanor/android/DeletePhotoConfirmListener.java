/*
 * Runs when the user confirms deleting a photo from their own gallery. It reads the pager's
 * current page, takes the photo at that index in the shared photo list, and posts its id as
 * "photo_id" to the delete endpoint in a logged-in request. A DeletePhotoResponseHandler handles
 * the reply.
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

final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListResponseHandler owner;
    private final Activity activity;
    private final ViewPager pager;
    private final ArrayList photoList;

    DeletePhotoConfirmListener(PhotoListResponseHandler owner, ViewPager pager, ArrayList photoList, Activity activity) {
        this.owner = owner;
        this.pager = pager;
        this.photoList = photoList;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        ResponseCallback callback = new DeletePhotoResponseHandler(this, activity);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The page index is also the list index because the pager adapter was built from this same
        // list; for example, page 2 deletes photoList.get(2).
        int position = this.pager.getCurrentItem();
        FlaggedUser photo = (FlaggedUser) this.photoList.get(position);
        String photoId = String.valueOf(photo.getPhotoId());
        nameValuePairs.add(new BasicNameValuePair("photo_id", photoId));

        ServerRequest.postWithLogin(activity, "/android/photo_delete", nameValuePairs, callback, true);
    }

}
