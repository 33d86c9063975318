package com.weirdtown.android;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the pairs as a form to the url given to execute and hands the answer's JSON object to the
 * callback as a map of strings. When the request fails, the error text is shown if there is an
 * activity and a text; otherwise the callback gets null.
 */
public class PostRequestTask extends AsyncTask<String, Void, HashMap<String, String>> {
	private static final int TIMEOUT_MS = 30000;

	private final Activity activity;
	private final List<NameValuePair> params;
	private final ResponseCallback callback;
	private final String errorText;

	public PostRequestTask(Activity activity, List<NameValuePair> params, ResponseCallback callback, String errorText) {
		this.activity = activity;
		this.params = params;
		this.callback = callback;
		this.errorText = errorText;
	}

	@Override
	protected HashMap<String, String> doInBackground(String... urls) {
		try {
			return parseJson(post(urls[0], params));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		if (result != null) {
			callback.onResponse(result);
		} else if (activity != null && errorText != null) {
			// The callback is not called: the handlers behind an activity read the map at once.
			if (!activity.isFinishing())
				DialogHelper.showMessage(activity, false, errorText);
		} else {
			callback.onResponse(null);
		}
	}

	/** Posts the pairs form-encoded in UTF-8 and returns the answer's body. */
	public static String post(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (form.length() > 0)
					form.append('&');
				String value = pair.getValue() == null ? "" : pair.getValue();
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return post(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"), TIMEOUT_MS);
	}

	/** Posts the body as the content type, waiting timeoutMs at most, and returns the answer's body. */
	static String post(String url, String contentType, byte[] body, int timeoutMs) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/** Reads the answer's body as UTF-8; an answer code of 400 or more throws. */
	private static String readBody(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				bytes.write(buffer, 0, count);
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Turns a JSON object into a map of its values as strings. */
	static HashMap<String, String> parseJson(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.getString(key));
		}
		return map;
	}
}
