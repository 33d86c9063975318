/*
 * Opens the report form in a WebViewActivity for the photo on the pager's current page. It passes
 * a "next_url" path built from the member's name, the photo's thumbnail URL and the photo id.
 */
package com.galsanor.android;

import lib.util.text.TextCodec;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import com.galsanor.android.common.BaseUser;
import com.galsanor.android.common.FlaggedUser;

final class ReportPhotoClickListener implements View.OnClickListener {

    final PhotoListResponseHandler owner;
    private final ViewPager pager;
    private final ArrayList photoList;
    private final BaseUser photoInfo;

    ReportPhotoClickListener(PhotoListResponseHandler owner, ViewPager pager, ArrayList photoList, BaseUser photoInfo) {
        this.owner = owner;
        this.pager = pager;
        this.photoList = photoList;
        this.photoInfo = photoInfo;
    }

    public void onClick(View v) {
        Intent resultIntent = new Intent(owner.activity.getApplicationContext(), WebViewActivity.class);

        int position = this.pager.getCurrentItem();
        FlaggedUser photo = (FlaggedUser) this.photoList.get(position);

        // The name and the thumbnail URL go through TextCodec.encode before they join the query,
        // while the numeric id is appended as it is. The name comes from the member info passed
        // in, not from the current photo.
        resultIntent.putExtra("next_url", "/android/photo_report?reported_username=" + TextCodec.encode(photoInfo.getName()) + "&photo_path=" + TextCodec.encode(photo.getThumbUrl()) + "&photo_id=" + photo.getPhotoId());
        owner.activity.startActivity(resultIntent);
    }

}
