package com.galsanor.android;

import lib.util.text.TextCodec;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import com.galsanor.android.common.BaseUser;
import com.galsanor.android.common.FlaggedUser;

/**
 * Opens the report page in a web view for the photo on the current page.
 */
final class ReportPhotoClickListener implements View.OnClickListener {

    final PhotoListResponseHandler owner;
    private final ViewPager pager;
    private final ArrayList photoList;
    private final BaseUser photoInfo;

    ReportPhotoClickListener(PhotoListResponseHandler _owner, ViewPager _pager, ArrayList _photoList, BaseUser _photoInfo) {
        this.owner = _owner;
        this.pager = _pager;
        this.photoList = _photoList;
        this.photoInfo = _photoInfo;
    }

    public void onClick(View v) {
        Intent resultIntent = new Intent(owner.activity.getApplicationContext(), WebViewActivity.class);

        int _itemPosition = this.pager.getCurrentItem();
        FlaggedUser _item = (FlaggedUser) this.photoList.get(_itemPosition);

        resultIntent.putExtra("next_url", "/android/photo_report?reported_username=" + TextCodec.encode(photoInfo.getName()) + "&photo_path=" + TextCodec.encode(_item.getThumbUrl()) + "&photo_id=" + _item.getPhotoId());
        owner.activity.startActivity(resultIntent);
    }

}
