package com.weirdtown.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Uploads a photo: loads it from the path given to execute, turns it by the quarter turns, and
 * posts it as the JPEG file field "photo" of a multipart/form-data request together with the
 * params. The answer's JSON object goes to the callback as a map; on any failure the map holds
 * internal_error=Y.
 */
public class UploadTask extends AsyncTask<String, Void, HashMap<String, String>> {
	/** Photos are scaled down by powers of two until no side is longer than this. */
	private static final int MAX_SIDE = 1024;
	private static final int TIMEOUT_MS = 60000;

	private final Context context;
	private final UploadCallback callback;
	private final HashMap<String, String> params;
	private final String url;
	private final int quarterTurns;

	public UploadTask(Context context, UploadCallback callback, HashMap<String, String> params, String url, int quarterTurns) {
		this.context = context;
		this.callback = callback;
		this.params = params;
		this.url = url;
		this.quarterTurns = quarterTurns;
	}

	/**
	 * Loads the photo at a content or file Uri (or a plain file path), scaled down so that no side
	 * is longer than 1024 pixels. Returns null when it cannot be read.
	 */
	public static Bitmap loadBitmap(Context context, String contentPath) {
		Uri uri = Uri.parse(contentPath);
		if (uri.getScheme() == null)
			uri = Uri.fromFile(new File(contentPath));
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE)
				sampleSize *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return decode(context, uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Returns the bitmap turned clockwise by the quarter turns (0 to 3). */
	public static Bitmap rotate(Bitmap bitmap, int quarterTurns) {
		if (quarterTurns % 4 == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(quarterTurns * 90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	protected HashMap<String, String> doInBackground(String... paths) {
		HashMap<String, String> result = null;
		try {
			Bitmap bitmap = loadBitmap(context, paths[0]);
			if (bitmap != null) {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				rotate(bitmap, quarterTurns).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				result = PostRequestTask.parseJson(upload(jpeg.toByteArray()));
			}
		} catch (IOException e) {
		} catch (JSONException e) {
		} catch (OutOfMemoryError e) {
		}
		if (result == null) {
			result = new HashMap<String, String>();
			result.put("internal_error", "Y");
		}
		return result;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		callback.onUploadResult(result);
	}

	private String upload(byte[] jpeg) throws IOException {
		String boundary = "----PhotoUpload" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
					+ param.getValue() + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"photo.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		body.write(jpeg);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return PostRequestTask.post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), TIMEOUT_MS);
	}
}
