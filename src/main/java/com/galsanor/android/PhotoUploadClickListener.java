/*
 * Starts a photo upload from the preview screen when its button is clicked. If the device is
 * online and the "galsanor_pref" preferences hold both "username" and "m_code", it sends them,
 * plus an optional "is_private" flag, to the upload URL through an UploadTask. It then shows an
 * indeterminate progress dialog and stores it on the activity.
 */
package com.galsanor.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.UploadCallback;
import com.weirdtown.android.UploadTask;

import java.util.HashMap;

final class PhotoUploadClickListener implements View.OnClickListener {

    final PhotoPreviewActivity activity;
    private final CheckBox privateCheckBox;
    private final UploadCallback uploadCallback;
    private final String imagePath;

    PhotoUploadClickListener(PhotoPreviewActivity activity, CheckBox checkBox, UploadCallback callback, String imagePath) {
        this.activity = activity;
        this.privateCheckBox = checkBox;
        this.uploadCallback = callback;
        this.imagePath = imagePath;
    }

    public void onClick(View v) {
        // When the device is offline, no upload starts and no progress dialog appears.
        if (ServerRequest.checkOnline(this.activity)) {
            SharedPreferences settings = this.activity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
            String username = settings.getString("username", null);
            String password = settings.getString("m_code", null);

            // Both stored values are required; if either one is missing, the click does nothing.
            if (username != null && password != null) {
                String url = AppConstants.apiBaseUrl + "/android/photo_upload";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("m_code", password);

                // The flag is sent only when the box is checked; an unchecked box leaves out
                // "is_private" rather than sending another value.
                if (this.privateCheckBox.isChecked()) {
                    params.put("is_private", "Y");
                }

                // Besides the callback, parameters and URL, the task gets the activity's
                // quarterTurns, and it runs on the image path.
                UploadTask uploadTask = new UploadTask(this.activity, uploadCallback, params, url, this.activity.quarterTurns);
                uploadTask.execute(imagePath);

                // The dialog goes into the activity's progressDialog field, replacing any dialog
                // stored there before.
                this.activity.progressDialog = new ProgressDialog(v.getContext());
                this.activity.progressDialog.setMessage("Uploading photo...");
                this.activity.progressDialog.setIndeterminate(true);
                this.activity.progressDialog.show();
            }
        }

    }
}
