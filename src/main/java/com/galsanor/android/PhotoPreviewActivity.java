/*
 * Shows the image at the "content_path" extra as a preview before upload. If it cannot be decoded,
 * or decoding runs out of memory, only an error dialog appears and no buttons are wired. Otherwise
 * the rotate, guidelines and upload buttons get listeners, and the upload listener receives the
 * private checkbox and this activity as its UploadCallback. onUploadResult then dismisses any
 * progress dialog, maps the server's result map to one message, and shows it with a
 * CancelDialogListener.
 */
package com.galsanor.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.galsanor.android.common.BaseActivity;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.UploadCallback;
import com.weirdtown.android.UploadTask;

import java.util.HashMap;

public class PhotoPreviewActivity extends BaseActivity implements UploadCallback{
	/**
	 * Dismissed in onUploadResult when it is showing; it is not created in this class.
	 */
	ProgressDialog progressDialog;
	/**
	 * Public and starting at 0; nothing in this class changes it.
	 */
	public int quarterTurns = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_photo_preview);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_photo_preview);
        
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		final String contentPath = extras.getString("content_path");
		
		final ImageView mainImage = (ImageView) findViewById(R.id.mainImage);
		Bitmap finalImage = null;
		// OutOfMemoryError is caught so an oversized image leaves finalImage null and takes the
		// error branch below instead of crashing.
		try{
			finalImage = UploadTask.loadBitmap(this, contentPath);
		}catch(OutOfMemoryError e){};
		
		if(finalImage == null)
			DialogHelper.showDialog(this, "We are unable to upload the photo on this device. Please try to free up your system resources or try another photo.");
		else{
			mainImage.setImageBitmap(finalImage);
			
			Button rotateClockwiseButton = (Button) findViewById(R.id.btnRotateClockwise);
			rotateClockwiseButton.setOnClickListener(new PhotoRotateClickListener(this, contentPath, mainImage));
			Button photoGuidelinesButton = (Button) findViewById(R.id.btnReadPhotoGuidelines);
			photoGuidelinesButton.setOnClickListener(new PhotoGuidelinesClickListener(this));
			CheckBox checkbox = (CheckBox) findViewById(R.id.checkboxPrivate);
			Button uploadButton = (Button) findViewById(R.id.btnUpload);
			uploadButton.setOnClickListener(new PhotoUploadClickListener(this, checkbox, this, contentPath));
		}
	}
	
	@Override
	public final void onUploadResult(HashMap result) {
    	// Results that arrive after the activity has started finishing are ignored.
    	if(isFinishing())
    		return;
    	
		if(progressDialog != null && progressDialog.isShowing()){
			// If dismiss throws IllegalArgumentException, the result is dropped with no dialog
			// shown.
			try{
				progressDialog.dismiss();
			}catch(IllegalArgumentException e){
				return;
			}
		}
	      
	    String alertMessage;
	    String photoCode = (String) result.get("photo_response_code");
	    String block = (String) result.get("blocked_photo");
	    Object error = result.get("internal_error");
	    // True when "internal_error" is missing or holds anything other than "Y".
	    boolean isNotError = error == null || ! "Y".equals(error);
		boolean success;
	      
	    // Checks run in order: success code "1", then internal error, then block type, then
	    // numeric codes, then a generic fallback. For example, code "-2" with blocked_photo
	    // "temporary" shows the block message. A missing code with no error or block gets the
	    // fallback.
	    if("1".equals(photoCode)){
	        alertMessage = "The photo has been uploaded!";
		   	success = true;
	    }else{
		   	success = false;
	        if(! isNotError)
	        	alertMessage = "We are unable to upload the photo on this device. Please try to free up your system resources or try another photo.";
	        else if(isNotError && "temporary".equals(block))
	        	alertMessage = "You are blocked from uploading photos for 20 days. Please visit the upload page on our website for more information.";
	        else if(isNotError && "permanent".equals(block))
	        	alertMessage = "You are blocked from uploading photos because you violated our photo submission guidelines.";
			else if("-1".equals(photoCode))
		    	alertMessage = "Our photo server is under maintenance. Please email us if this keeps happening.";
	        else if("-2".equals(photoCode))
	        	alertMessage = "The file format of your photo is invalid. Please use only jpg/jpeg files.";
			else if("-3".equals(photoCode))   
		        alertMessage = "Please do not use photos larger than 1 megabytes in file size.";
		    else if("-4".equals(photoCode))   	        
		        alertMessage = "Your image size is too small. Our minimum image size is 90 pixels x 90 pixels.";
		    else if("-99".equals(photoCode))   	        
		        alertMessage = "Sorry, your photo album is full. Please delete an existing photo before uploading a new one.";
			else
		        alertMessage = "Upload failed! Error code: 257";
	    }
		// The success flag is passed to the dialog alongside the message and the
		// CancelDialogListener.
		DialogHelper.showDialog(this, success, alertMessage, new CancelDialogListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.generic_with_home, menu);
		return true;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home returns to the existing home screen with CLEAR_TOP, and every item still reaches
		// the superclass handler.
		if(item.getItemId() == R.id.itemHome){
	    	Intent im = new Intent(getApplicationContext(), HomeActivity.class);
			im.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(im);
		}
		return super.onOptionsItemSelected(item);
	}
}
