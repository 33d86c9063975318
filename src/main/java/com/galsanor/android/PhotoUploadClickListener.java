package com.galsanor.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.UploadCallback;
import com.weirdtown.android.UploadTask;

import java.util.HashMap;

/**
 * Click handler that starts the photo upload for one image path and shows an indeterminate
 * progress dialog on the activity.
 */
final class PhotoUploadClickListener implements View.OnClickListener {

    final PhotoPreviewActivity activity;
    private final CheckBox privateCheckBox;
    private final UploadCallback uploadCallback;
    private final String imagePath;

    PhotoUploadClickListener(PhotoPreviewActivity _act, CheckBox _checkBox, UploadCallback _cb, String _imagePath) {
        this.activity = _act;
        this.privateCheckBox = _checkBox;
        this.uploadCallback = _cb;
        this.imagePath = _imagePath;
    }

    public void onClick(View v) {
        // When offline, the click does nothing: no request is built and no dialog is shown.
        if (ServerRequest.checkOnline(this.activity)) {
            SharedPreferences _settings = this.activity.getSharedPreferences("galsanor_pref", 0);
            String _loginName = _settings.getString("username", null);
            String _validation = _settings.getString("m_code", null);

            // Both stored credentials must be present; if either is missing the upload is skipped
            // without any message.
            if (_loginName != null && _validation != null) {
                String _url = AppConstants.apiBaseUrl + "/android/photo_upload";
                HashMap<String, String> _params = new HashMap<String, String>();
                _params.put("username", _loginName);
                _params.put("m_code", _validation);

                // The flag is sent only when checked; leaving it out uploads the photo as public.
                if (this.privateCheckBox.isChecked()) {
                    _params.put("is_private", "Y");
                }

                UploadTask _uploadTask = new UploadTask(this.activity, uploadCallback, _params, _url, this.activity.uploadAttempts);
                _uploadTask.execute(imagePath);

                // The dialog is stored on the activity so the upload callback or activity can
                // dismiss it later.
                this.activity.progressDialog = new ProgressDialog(v.getContext());
                this.activity.progressDialog.setMessage("Uploading photo...");
                this.activity.progressDialog.setIndeterminate(true);
                this.activity.progressDialog.show();
            }
        }

    }
}
