/*
 * Fills the profile screen from the profile reply. On code "0" it sets the name, age, sex and
 * presence, the photo count and main image, and the friend, favorite and ignore flags. It then
 * wires the action buttons, renders location, note and profile fields as HTML in a web view, and
 * marks the activity loaded. On code "2" it shows a placeholder header, an empty page and a notice
 * that the member is gone. The flags and profile stored here are read later by the listeners it
 * creates.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;
import lib.util.text.TextCodec;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.common.BaseUser;
import com.galsanor.android.image.ImageCacheManager;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class ProfileLoadCallback implements ResponseCallback {

    /**
     * Every listener built below reaches the activity through this field.
     */
    final ProfileViewActivity activity;

    ProfileLoadCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        // Codes other than "0" and "2" leave the screen untouched.
        if ("0".equals(responseMap.get("response_code"))) {
            // update header name
            final String username = (String) responseMap.get("u");
            // A missing or non-numeric photo id becomes -1, which the image branch below treats as
            // a private photo.
            final int photoId = NumberParser.parseInt((String) responseMap.get("p"), -1);
            final String photoHash = (String) responseMap.get("ph");
            ((TextView)activity.findViewById(R.id.textUsername)).setText((String) responseMap.get("u"));
            // set age and "is away" and "is online" status
            final TextView labelAgeSex = (TextView) activity.findViewById(R.id.textAgeSex);
            final String age = (String) responseMap.get("age");
            // Any gender value other than "F", including a missing one, shows as Male.
            final String sex = "F".equals(responseMap.get("gender")) ? "Female" : "Male";
            // When this is true, the reviewed image is shown whatever the photo id.
            final boolean isReviewed = "Y".equals(responseMap.get("reviewed_icon"));
            activity.isAway = "Y".equals(responseMap.get("is_away"));
            activity.isOnline = "Y".equals(responseMap.get("is_online"));
            // Away is checked after online, so a member who is both shows "[away]"; a member who
            // is neither gets an empty status.
            String statusString = "";
            if (activity.isOnline) {
                statusString = "[online]";
            }
            if (activity.isAway) {
                statusString = "[away]";
            }
            labelAgeSex.setText(age + " " + sex + " " + statusString);
            activity.isSelf = "Y".equals(responseMap.get("is_self"));
            // An id the activity already has is kept; only 0 is replaced from "i", which becomes
            // -1 if missing or non-numeric.
            if (activity.userId == 0) {
                activity.userId = NumberParser.parseInt((String) responseMap.get("i"), -1);
            }
            // update photo count
            final TextView labelPhotoCount = (TextView) activity.findViewById(R.id.textPhotoCount);
            final int photoSize = NumberParser.parseInt((String) responseMap.get("photo_size"), -1);
            final int privatePhotoSize = NumberParser.parseInt((String) responseMap.get("private_photo_size"), -1);
            // For example, 3 photos with 1 private shows "3 photos (1 private)", and 1 photo with
            // none private shows "1 photo"; zero or an unparseable count clears the label.
            if (photoSize > 0) {
                final String photoString = photoSize == 1 ? "1 photo" : photoSize + " photos";
                final String privatePhotoString = privatePhotoSize > 0 ? " (" + privatePhotoSize + " private)" : "";
                labelPhotoCount.setText(photoString + privatePhotoString);
            } else {
                labelPhotoCount.setText("");
            }
            // set photo image and click listener
            activity.profile = new BaseUser(activity.userId, username, photoId, photoHash);
            // activity.profile is built just above, after userId is settled, so the favorite
            // callbacks use the same id.
            NetworkImageView mainImage = (NetworkImageView) activity.findViewById(R.id.mainImage);
            if (isReviewed) {
                mainImage.setDefaultImageResId(R.drawable.ic_reviewed_photo_dark);
                // A null URL makes the view show the default image set on the line above.
                mainImage.setImageUrl(null, null);
            } else if (activity.profile.getPhotoId() == 0) {
                mainImage.setDefaultImageResId(R.drawable.ic_no_photo_dark);
                mainImage.setImageUrl(null, null);
            } else if (activity.profile.getPhotoId() < 0) {
                mainImage.setDefaultImageResId(R.drawable.ic_private_photo_dark);
                mainImage.setImageUrl(null, null);
                View.OnClickListener privatePhotoClickListener = new PrivatePhotoClickListener(this);
                mainImage.setOnClickListener(privatePhotoClickListener);
            } else {
                // The image comes through the shared ImageCacheManager loader, using the URL the
                // profile builds.
                ImageLoader loader = ImageCacheManager.getInstance(activity, true).imageLoader;
                mainImage.setImageUrl(activity.profile.buildPhotoUrl(true), loader);
                if (activity.profile.getPhotoId() > 0) {
                    View.OnClickListener photoViewClickListener = new PhotoViewClickListener(this);
                    mainImage.setOnClickListener(photoViewClickListener);
                }
            }
            // These flags decide the button icons below and are read again by the toggle
            // listeners.
            activity.isFriend = "Y".equals(responseMap.get("is_friend"));
            activity.isFavorite = "Y".equals(responseMap.get("is_favorite"));
            activity.isIgnored = "Y".equals(responseMap.get("is_blocked"));
            // add button listeners
            final ImageView btnViewIm = (ImageView) activity.findViewById(R.id.btnViewIm);
            final ImageView btnFavorite = (ImageView) activity.findViewById(R.id.btnFavorite);
            final ImageView btnIgnore = (ImageView) activity.findViewById(R.id.btnIgnore);
            // On another member's profile, the favorite and ignore icons are changed here only
            // when their flag is on.
            if (!activity.isSelf) {
                View.OnClickListener viewImClickListener = new ViewImClickListener(this);
                btnViewIm.setOnClickListener(viewImClickListener);
                if (activity.isFavorite) {
                    btnFavorite.setImageResource(R.drawable.ic_favorite_yellow);
                }
                View.OnClickListener favoriteToggleClickListener = new FavoriteToggleClickListener(this);
                btnFavorite.setOnClickListener(favoriteToggleClickListener);
                if (activity.isIgnored) {
                    btnIgnore.setImageResource(R.drawable.ic_ignore_red);
                }
                View.OnClickListener ignoreToggleClickListener = new IgnoreToggleClickListener(this);
                btnIgnore.setOnClickListener(ignoreToggleClickListener);
            } else {
                // The same listener instance serves all three buttons on the user's own profile.
                View.OnClickListener ownProfileClickListener = new OwnProfileClickListener(this);
                btnViewIm.setOnClickListener(ownProfileClickListener);
                btnFavorite.setOnClickListener(ownProfileClickListener);
                btnIgnore.setOnClickListener(ownProfileClickListener);
            }
            // update profile data
            final WebView webInfo = (WebView) activity.findViewById(R.id.webview);
            StringBuilder infoBody = new StringBuilder();
            // Fixed page head and styles; the code "2" branch builds the same head.
            infoBody.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">")
                    .append("<style type=\"text/css\"><!--")
                    .append("body {")
                    .append("\tmargin-left: 5px;")
                    .append("\tmargin-top: 5px;")
                    .append("\tmargin-right: 5px;")
                    .append("\tmargin-bottom: 5px;")
                    .append("\tbackground-color: #109D5B;")
                    .append("}")
                    .append(".blackplain {")
                    .append("\tfont-family: Arial, Helvetica, sans-serif;")
                    .append("\tfont-size: 15px;")
                    .append("\tfont-weight: normal; color: #000000;")
                    .append("}")
                    .append(".greenbox {")
                    .append("\tpadding: 5px;")
                    .append("\tbackground-color: #0C7D48;")
                    .append("\tmargin-bottom: 5px;")
                    .append("}")
                    .append("--></style></head><body bgcolor=\"#109D5B\">");
            // location
            String location = (String) responseMap.get("location");
            ProfileViewActivity.appendField(infoBody, "Location", location);
            // note
            String note = (String) responseMap.get("note");
            // A missing note stays null instead of being decoded.
            if (note != null) {
                note = TextCodec.decode(note);
            }
            ProfileViewActivity.appendField(infoBody, "Note", note);
            // profile fields
            final boolean showLookingFor = "Y".equals(responseMap.get("show_looking_for"));
            // Each name looks up "<name>_value" and "<name>_label"; for example, "looking_for"
            // reads "looking_for_value" and "looking_for_label".
            for (int index = 0; index < ProfileViewActivity.profileFieldNames.length; index++) {
                final String fieldKeyValue = ProfileViewActivity.profileFieldNames[index] + "_value";
                final String fieldKeyLabel = ProfileViewActivity.profileFieldNames[index] + "_label";
                final String fieldValue = (String) responseMap.get(fieldKeyValue);
                final String fieldLabel = (String) responseMap.get(fieldKeyLabel);
                // The looking-for field is left out unless "show_looking_for" is "Y".
                if ("looking_for".equals(ProfileViewActivity.profileFieldNames[index]) && !showLookingFor) {
                    continue;
                }
                ProfileViewActivity.appendField(infoBody, fieldLabel, fieldValue);
            }
            infoBody.append("</body></html>");
            webInfo.loadDataWithBaseURL(null, infoBody.toString(), "text/html", "UTF-8", null);
            // Called only on the success path, after the page has been handed to the web view.
            ProfileViewActivity.markLoaded(activity);
        } else if ("2".equals(responseMap.get("response_code"))) {
            ((TextView)activity.findViewById(R.id.textUsername)).setText("???????");
            ((NetworkImageView)activity.findViewById(R.id.mainImage)).setDefaultImageResId(R.drawable.ic_no_photo_dark);
            // For a member who no longer exists, the page has the same head and an empty body.
            final StringBuilder infoBody = new StringBuilder();
            infoBody.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">")
                    .append("<style type=\"text/css\"><!--")
                    .append("body {")
                    .append("\tmargin-left: 5px;")
                    .append("\tmargin-top: 5px;")
                    .append("\tmargin-right: 5px;")
                    .append("\tmargin-bottom: 5px;")
                    .append("\tbackground-color: #109D5B;")
                    .append("}")
                    .append(".blackplain {")
                    .append("\tfont-family: Arial, Helvetica, sans-serif;")
                    .append("\tfont-size: 15px;")
                    .append("\tfont-weight: normal; color: #000000;")
                    .append("}")
                    .append(".greenbox {")
                    .append("\tpadding: 5px;")
                    .append("\tbackground-color: #0C7D48;")
                    .append("\tmargin-bottom: 5px;")
                    .append("}")
                    .append("--></style></head><body bgcolor=\"#109D5B\">");
            infoBody.append("</body></html>");
            ((WebView)activity.findViewById(R.id.webview)).loadData(infoBody.toString(), "text/html", "UTF-8");
            // The notice follows the placeholder content; the activity is not marked loaded on
            // this path.
            DialogHelper.showNotice(activity, "The member no longer exists.");
        }
    }

}
