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

/**
 * Builds the photo viewer from the photo list response and wires the buttons for either the
 * owner's own photos or another member's.
 */
final class PhotoListResponseHandler implements ResponseCallback {

    final PhotoViewActivity activity;

    PhotoListResponseHandler(PhotoViewActivity _act) {
        this.activity = _act;
    }

    public void onResponse(HashMap _map_response) {
        // Only response code "0" is handled; a null map or any other code leaves the screen as it
        // is.
        if (_map_response != null && "0".equals(_map_response.get("response_code"))) {
            ChatDatabase _db = new ChatDatabase(activity);
            // A missing or unparsable size becomes 0, which shows the "no photos" message.
            int _size = NumberParser.parseInt((String) _map_response.get("size"), 0);
            if (_size != 0) {
                boolean _hasProfile = "Y".equals(_map_response.get("has_profile"));
                String _username = (String) _map_response.get("username");
                boolean _isSelf = "Y".equals(_map_response.get("is_self"));
                FlaggedUser _primaryPhoto = null;
                // For another member, the recent view record is updated with whether they have a
                // profile: 1 for yes, 2 for no.
                if (! _isSelf) {
                    RecentView _photoRec = _db.getRecentView(activity.userId);
                    _photoRec.profileStatus = _hasProfile ? 1 : 2;
                    _db.saveRecentView(_photoRec);
                }

                // The layout must be set before any findViewById call below, because the self and
                // other layouts hold different buttons.
                if (_isSelf) {
                    activity.setContentView(R.layout.activity_photo_view__self);
                } else {
                    activity.setContentView(R.layout.activity_photo_view);
                }

                // This value is passed to the page listener as its allPrivate argument.
                boolean _allPublic = "Y".equals(_map_response.get("has_all_private_photos"));

                // Get UI elements
                final View controlsView = activity.findViewById(R.id.fullscreen_content_controls);
                ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

                activity.photoAdapter = FullscreenController.create(activity, pager);
                activity.photoAdapter.setup();
                activity.photoAdapter.setVisibilityListener(new ControlsVisibilityListener(this, controlsView));

                ArrayList _photoList = new ArrayList();
                // Entries are read by index suffix, e.g. size 3 reads p0..p2, ph0..ph2, pv0..pv2
                // and pm0..pm2. A missing photo id becomes -1.
                for (int _ip = 0; _ip < _size; _ip++) {
                    int _pid = NumberParser.parseInt((String) _map_response.get("p" + _ip), -1);
                    String _tid = (String) _map_response.get("ph" + _ip);
                    boolean _hasPhoto = "Y".equals(_map_response.get("pv" + _ip));
                    boolean _isPrimary = "Y".equals(_map_response.get("pm" + _ip));
                    FlaggedUser _u = new FlaggedUser(activity.userId, _username, _pid, _tid, _hasPhoto, _isPrimary);
                    _photoList.add(_u);
                    // If several entries are flagged primary, the last one wins; if none are, the
                    // value stays null for the buttons below.
                    if (_isPrimary) {
                        _primaryPhoto = _u;
                    }
                }

                pager.setAdapter(new FullscreenImagePagerAdapter(activity, activity.photoAdapter ,_photoList));

                TextView _textPhotoCount = (TextView) activity.findViewById(R.id.textPhotoCount);
                // The counter is 1-based, e.g. the first page with 5 photos shows "1/5".
                int _pickId = pager.getCurrentItem() + 1;
                _textPhotoCount.setText( new StringBuilder(String.valueOf(_pickId)).append("/").append(_size).toString());

                if (_isSelf) {
                    // Self
                    Button btnDelete = (Button) activity.findViewById(R.id.btnDeletePhoto);
                    btnDelete.setOnTouchListener(activity.touchListener);
                    DialogHelper.bindConfirm(btnDelete, this.activity, "Are you sure you want to delete this photo?", new DeletePhotoConfirmListener(this, pager, _photoList, activity));

                    Button btnMakePrimary = (Button) activity.findViewById(R.id.btnMakePrimary);
                    Button btnMakePublicPrivate = (Button) activity.findViewById(R.id.btnMakePublicPrivate);
                    btnMakePrimary.setOnTouchListener(activity.touchListener);
                    btnMakePublicPrivate.setOnTouchListener(activity.touchListener);
                    // Only the owner gets a listener that also updates the primary and privacy
                    // buttons on each page change.
                    PhotoPageChangeListener _pageListener = new PhotoPageChangeListener(this, _photoList, _size, _textPhotoCount, _allPublic, btnMakePrimary, btnMakePublicPrivate);
                    pager.setOnPageChangeListener(_pageListener);
                    // The pager tells no page change for the first page, whose buttons are set here.
                    _pageListener.onPageSelected(0);

                    DialogHelper.bindConfirm(btnMakePrimary, this.activity, "Are you sure you want to make this photo primary?", new MakePrimaryConfirmListener(this, pager, _photoList, activity));

                    DialogHelper.bindConfirm(btnMakePublicPrivate, this.activity, "Public photos are shown to everyone but private photos can be viewed by people in your friend list only. Are you sure you'd like to make this change?", new TogglePrivacyConfirmListener(this, pager, _photoList, activity));
                } else {
                    // not self
                    pager.setOnPageChangeListener(new PhotoCounterPageListener(this, _size, _textPhotoCount));

                    Button btnViewConversation = (Button) activity.findViewById(R.id.btnViewConversation);
                    btnViewConversation.setOnTouchListener(activity.touchListener);
                    btnViewConversation.setOnClickListener(new ViewConversationClickListener(this, _primaryPhoto));

                    Button btnViewProfile = (Button) activity.findViewById(R.id.btnViewProfile);
                    btnViewProfile.setOnTouchListener(activity.touchListener);
                    if (! _hasProfile) {
                        // no profile, label the button for the mini profile instead
                        btnViewProfile.setText(activity.getResources().getString(R.string.item_view_mini_profile));
                    }

                    btnViewProfile.setOnClickListener(new ViewProfileClickListener(this, _primaryPhoto));

                    Button btnReportPhoto = (Button) activity.findViewById(R.id.btnReportPhoto);
                    btnReportPhoto.setOnTouchListener(activity.touchListener);
                    btnReportPhoto.setOnClickListener(new ReportPhotoClickListener(this, pager, _photoList, _primaryPhoto));
                }

                Button btnClose = (Button) activity.findViewById(R.id.btnClose);
                // Touching any of the controls keeps them shown a while longer.
                btnClose.setOnTouchListener(activity.touchListener);
                btnClose.setOnClickListener(new CloseClickListener(this));
            } else {
                // size == 0
                DialogHelper.showMessage(this.activity, "The member no longer has any photos.");
            }
        }
    }
}
