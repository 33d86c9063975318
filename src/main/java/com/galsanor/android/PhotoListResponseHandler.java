/*
 * Builds the photo viewer once the server returns a member's photo list. On a success code with a
 * nonzero "size", it picks the own-gallery or other-member layout from "is_self" and sets up the
 * fullscreen controller. It then turns the indexed response keys into a list of FlaggedUser photos
 * and gives that list to the pager adapter. The per-button listeners share that list, the pager
 * and the activity's touch listener, and they read the pager's current page to pick a photo. For
 * another member it also records in the chat database whether a profile exists.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsanor.android.util.FullscreenController;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.FlaggedUser;
import com.galsanor.android.common.FullscreenImagePagerAdapter;
import com.galsanor.android.common.RecentView;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

final class PhotoListResponseHandler implements ResponseCallback {

    final PhotoViewActivity activity;

    PhotoListResponseHandler(PhotoViewActivity activity) {
        this.activity = activity;
    }

    public void onResponse(HashMap response) {
        // A null response or a failure code is ignored, so the screen keeps whatever layout it had
        // before.
        if (response != null && "0".equals(response.get("response_code"))) {
            ChatDatabase db = new ChatDatabase(activity);
            // 0 is passed as the default for "size", and a size of 0 leads to the no-photos
            // message at the end.
            int size = NumberParser.parseInt((String) response.get("size"), 0);
            if (size != 0) {
                boolean hasProfile = "Y".equals(response.get("has_profile"));
                String username = (String) response.get("username");
                boolean isSelf = "Y".equals(response.get("is_self"));
                FlaggedUser primaryPhoto = null;
                if (! isSelf) {
                    // Only views of other members are recorded: profileStatus becomes 1 when
                    // "has_profile" is "Y" and 2 otherwise, and the record is then saved back.
                    RecentView photoRecord = db.getRecentView(activity.userId);
                    photoRecord.profileStatus = hasProfile ? 1 : 2;
                    db.saveRecentView(photoRecord);
                }

                if (isSelf) {
                    // setContentView must run before the findViewById calls below, because the two
                    // layouts hold different buttons: delete and primary for your own photos,
                    // conversation and profile for another member.
                    activity.setContentView(R.layout.activity_photo_view__self);
                } else {
                    activity.setContentView(R.layout.activity_photo_view);
                }

                boolean allPrivate = "Y".equals(response.get("has_all_private_photos"));

                // Get UI elements
                final View controlsView = activity.findViewById(R.id.fullscreen_content_controls);
                ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

                // The controller is built on the pager and kept on the activity, where
                // AutoHideRunnable and the adapter reach it. setup runs before the visibility
                // listener is attached.
                activity.fullscreenController = FullscreenController.create(activity, pager);
                activity.fullscreenController.setup();
                activity.fullscreenController.setVisibilityListener(new ControlsVisibilityListener(this, controlsView));

                ArrayList photoList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    // Each photo i comes as flat keys: "p"+i is the id (with -1 as the parse
                    // default), "ph"+i the hash, "pv"+i the private flag and "pm"+i the primary
                    // flag. For example, a size of 2 reads p0, ph0, pv0, pm0, p1, ph1, pv1 and
                    // pm1.
                    int photoId = NumberParser.parseInt((String) response.get("p" + i), -1);
                    String photoHash = (String) response.get("ph" + i);
                    boolean isPrivate = "Y".equals(response.get("pv" + i));
                    boolean isPrimary = "Y".equals(response.get("pm" + i));
                    FlaggedUser photo = new FlaggedUser(activity.userId, username, photoId, photoHash, isPrivate, isPrimary);
                    photoList.add(photo);
                    // If several entries are flagged primary, the last one is kept.
                    if (isPrimary) {
                        primaryPhoto = photo;
                    }
                }

                pager.setAdapter(new FullscreenImagePagerAdapter(activity, activity.fullscreenController ,photoList));

                TextView textPhotoCount = (TextView) activity.findViewById(R.id.textPhotoCount);
                // A freshly set adapter leaves the pager on page 0, so the counter first reads
                // "1/size"; the page change listener handles later pages.
                int pageNumber = pager.getCurrentItem() + 1;
                textPhotoCount.setText( new StringBuilder(String.valueOf(pageNumber)).append("/").append(size).toString());

                if (isSelf) {
                    // Self
                    Button btnDelete = (Button) activity.findViewById(R.id.btnDeletePhoto);
                    btnDelete.setOnTouchListener(activity.touchListener);
                    // The confirm listeners keep the pager and the list rather than one photo, so
                    // each confirmation acts on the page showing at that moment.
                    DialogHelper.bindConfirm(btnDelete, this.activity, "Are you sure you want to delete this photo?", new DeletePhotoConfirmListener(this, pager, photoList, activity));

                    Button btnMakePrimary = (Button) activity.findViewById(R.id.btnMakePrimary);
                    Button btnMakePublicPrivate = (Button) activity.findViewById(R.id.btnMakePublicPrivate);
                    btnMakePrimary.setOnTouchListener(activity.touchListener);
                    btnMakePublicPrivate.setOnTouchListener(activity.touchListener);
                    // In the own-gallery layout, this one listener updates both the counter and
                    // the primary and privacy buttons for each new page.
                    PhotoPageChangeListener pageListener = new PhotoPageChangeListener(this, photoList, size, textPhotoCount, allPrivate, btnMakePrimary, btnMakePublicPrivate);
                    pager.setOnPageChangeListener(pageListener);
                    // The pager tells no page change for the first page, whose buttons are set here.
                    pageListener.onPageSelected(0);

                    DialogHelper.bindConfirm(btnMakePrimary, this.activity, "Are you sure you want to make this photo primary?", new MakePrimaryConfirmListener(this, pager, photoList, activity));

                    DialogHelper.bindConfirm(btnMakePublicPrivate, this.activity, "Public photos are shown to everyone but private photos can be viewed by people in your friend list only. Are you sure you'd like to make this change?", new TogglePrivacyConfirmListener(this, pager, photoList, activity));
                } else {
                    // not self
                    pager.setOnPageChangeListener(new PhotoCounterPageListener(this, size, textPhotoCount));

                    Button btnViewConversation = (Button) activity.findViewById(R.id.btnViewConversation);
                    btnViewConversation.setOnTouchListener(activity.touchListener);
                    // The conversation, profile and report actions take primaryPhoto for the
                    // member's id and name whatever page is showing. Only the report listener also
                    // reads the current page, to pick the photo being reported.
                    btnViewConversation.setOnClickListener(new ViewConversationClickListener(this, primaryPhoto));

                    Button btnViewProfile = (Button) activity.findViewById(R.id.btnViewProfile);
                    btnViewProfile.setOnTouchListener(activity.touchListener);
                    if (! hasProfile) {
                        // no profile, label the button for the mini profile instead
                        btnViewProfile.setText(activity.getResources().getString(R.string.item_view_mini_profile));
                    }

                    btnViewProfile.setOnClickListener(new ViewProfileClickListener(this, primaryPhoto));

                    Button btnReportPhoto = (Button) activity.findViewById(R.id.btnReportPhoto);
                    btnReportPhoto.setOnTouchListener(activity.touchListener);
                    btnReportPhoto.setOnClickListener(new ReportPhotoClickListener(this, pager, photoList, primaryPhoto));
                }

                Button btnClose = (Button) activity.findViewById(R.id.btnClose);
                // Touching any of the controls keeps them shown a while longer.
                btnClose.setOnTouchListener(activity.touchListener);
                // Both layouts run this step, so each of them must contain btnClose.
                btnClose.setOnClickListener(new CloseClickListener(this));
            } else {
                // size == 0
                DialogHelper.showMessage(this.activity, "The member no longer has any photos.");
            }
        }
    }
}
