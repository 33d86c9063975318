/*
 * On a tap it reads and trims the username field. It either asks for a name or posts a username
 * search, and the reply goes to a SearchResultCallback built from this listener, the username and
 * the activity.
 */
package com.galsanor.android;

import android.view.View;
import android.widget.EditText;

import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SearchButtonClickListener implements View.OnClickListener {
    private final EditText usernameField;

    final SearchByUsernameActivity activity;

    SearchButtonClickListener(final SearchByUsernameActivity theActivity, final EditText theUserNameField) {
        this.activity = theActivity;
        this.usernameField = theUserNameField;
    }

    @Override
    public final void onClick(View v) {
        final String username = usernameField.getText().toString().trim();
        // Input that is only whitespace trims to empty and is rejected here without sending a
        // request.
        if ("".equals(username)) {
            DialogHelper.showMessage(activity, false, "Please enter a username to search.");
        } else {
            // The username is passed along so the not-found message can quote it.
            final ResponseCallback resultCallback = new SearchResultCallback(this, username, activity);
            final List params = new ArrayList();
            params.add(new BasicNameValuePair("query", username));
            ServerRequest.postWithLogin(activity, "/android/search_by_username", params, resultCallback, true);
        }
    }

}
