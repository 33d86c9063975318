/*
 * Handles the reply to ignoring or unignoring the viewed member; the direction is set by the flag
 * given at construction. A friend cannot be ignored and gets a refusal. Otherwise the member's
 * local messages and partner entry are deleted, any recent-view record with a positive refresh
 * time is reset, and the icon turns red. Both directions reset the app reminder time and update
 * isIgnored and the icon, and the pending-request flag is cleared on every reply.
 */
package com.galsanor.android;

import android.widget.ImageView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.RecentView;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class IgnoreCallback implements ResponseCallback {
    /**
     * True to ignore, false to unignore; IgnoreToggleClickListener passes the opposite of the
     * current state.
     */
    private final boolean ignore;
    private final GalsaNorApp app;

    final ProfileViewActivity activity;

    IgnoreCallback(final ProfileViewActivity theActivity, final boolean theIgnore, final GalsaNorApp theApp) {
        this.activity = theActivity;
        this.ignore = theIgnore;
        this.app = theApp;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        // A non-"0" code changes neither the flag nor the icon, so a failed request leaves the
        // button as it was.
        if ("0".equals(responseMap.get("response_code"))) {
            if (ignore) {
                final String isFriend = (String) responseMap.get("is_friend");
                if ("Y".equals(isFriend)) {
                    DialogHelper.showMessage(activity, false, "This person is your friend. You must remove someone from your friend list before you can ignore them.");
                } else {
                    final ChatDatabase chatDatabase = new ChatDatabase(activity);
                    // Uses activity.userId, which ProfileLoadCallback fills from the reply when it
                    // was 0.
                    chatDatabase.deleteMessages(activity.userId);
                    chatDatabase.deletePartner(activity.userId);
                    final RecentView photoRecord = chatDatabase.getRecentView(activity.userId);
                    // Only a record with a positive refresh time is rewritten; its status and
                    // refresh time are both set to 0.
                    if (photoRecord.deviceRefreshTime > 0L) {
                        photoRecord.profileStatus = 0;
                        photoRecord.deviceRefreshTime = 0L;
                        chatDatabase.updateRecentView(photoRecord);
                    }
                    app.setReminderTime(0L);
                    final String message = "You have successfully ignored IMs and mails from this person.";
                    DialogHelper.showMessage(activity, true, message);
                    // Keeps the flag in step with the red icon, so the next toggle sends an
                    // unignore.
                    activity.isIgnored = true;
                    final ImageView btnIgnore = (ImageView) activity.findViewById(R.id.btnIgnore);
                    btnIgnore.setImageResource(R.drawable.ic_ignore_red);
                }
            } else {
                // unignore
                app.setReminderTime(0L);
                final String message = "You have successfully unignored IMs and mails from this person.";
                DialogHelper.showMessage(activity, true, message);
                activity.isIgnored = false;
                final ImageView btnIgnore = (ImageView) activity.findViewById(R.id.btnIgnore);
                btnIgnore.setImageResource(R.drawable.ic_ignore);
            }
        }
        activity.requestPending = false;
    }

}
