/*
 * Rotates the previewed photo a further quarter turn on each click and shows the result. The turn
 * count is kept on the activity, so it lasts across clicks.
 */
package com.galsanor.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.UploadTask;

final class PhotoRotateClickListener implements View.OnClickListener
{
	final PhotoPreviewActivity activity;
	
	private final String photoPath;
	private final ImageView imageView;
	
	PhotoRotateClickListener(PhotoPreviewActivity activity, String photoPath, ImageView imageView)
	{
		this.activity = activity;
		this.photoPath = photoPath;
		this.imageView = imageView;
	}
	
	@Override
	public final void onClick(View view)
	{
		try
		{
			// Cycles through 0 to 3. From 3, a click gives 4 % 4 = 0, which shows the unrotated
			// photo.
			activity.quarterTurns++;
			activity.quarterTurns = activity.quarterTurns % 4;
			
			// The original file is reloaded every time and rotated by the whole count, so
			// rotations are never stacked on an already rotated bitmap. For example, 2 turns gives
			// a single 180-degree rotation.
			Bitmap bitmap = UploadTask.loadBitmap(activity, photoPath);
			if (activity.quarterTurns != 0)
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(activity.quarterTurns * 90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			imageView.setImageBitmap(bitmap);
		}
		catch (OutOfMemoryError e)
		{
			DialogHelper.showMessage(activity, false, "Your device does not have enough memory to perform this task.");
		}
		catch (NullPointerException e)
		{
			DialogHelper.showMessage(activity, false, "Unable to rotate the photo.");
		}
	}
}
