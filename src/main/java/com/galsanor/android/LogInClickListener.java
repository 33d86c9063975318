/*
 * On click, checks the username and password fields. If both are non-empty and the device is
 * online, it posts them to the log-in endpoint without an existing session. Before the post, a
 * progress dialog is shown and stored on the activity, and the server's reply goes to the
 * activity's responseListener. An empty field gives a message dialog and sends no request.
 */
package com.galsanor.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LogInClickListener implements View.OnClickListener
{
	final LogInActivity activity;
	
	private final EditText usernameField;
	private final EditText passwordField;
	
	/**
	 * Kept apart from activity because the dialogs and the request use this one as their context.
	 */
	private final Activity dialogActivity;
	
	LogInClickListener(LogInActivity activity, EditText usernameField, EditText passwordField, Activity dialogActivity)
	{
		this.activity = activity;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.dialogActivity = dialogActivity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Both values are trimmed, so input of only spaces counts as empty. The username is
		// checked first, so only one message shows at a time.
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		if (username.length() == 0)
			DialogHelper.showMessage(dialogActivity, false, "Please enter your username.");
		else if (password.length() == 0)
			DialogHelper.showMessage(dialogActivity, false, "Please enter your password.");
		else if (ServerRequest.checkOnline(activity))
		{
			// Stored in the activity's field rather than a local, so code that holds the activity
			// can still reach the open dialog after this method returns.
			activity.progressDialog = new ProgressDialog(dialogActivity);
			activity.progressDialog.setMessage("Logging in...");
			activity.progressDialog.setIndeterminate(true);
			activity.progressDialog.show();
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("login", username));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("is_android", "Y"));
			parameters.add(new BasicNameValuePair("room_id", "36"));
			ServerRequest.postUnauthenticated(dialogActivity, "/function/log_in", parameters, activity.responseListener);
		}
	}
}
