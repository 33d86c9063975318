package com.weirdtown.android.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weirdtown.android.PostRequestTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Crash reports. The first init installs a handler that writes an uncaught exception's stack trace
 * to the file "stack.trace" in the app's files dir before handing the exception on. Each init sends
 * a stored trace on a background thread as a form POST to the trace url (fields "trace",
 * "app_version_name" and "app_version") and deletes the file once the server has taken it.
 */
public final class AppInitializer {
	static final String TRACE_FILE = "stack.trace";

	private static boolean installed = false;
	private static boolean sending = false;
	/** Where the handler writes; set by each init. */
	private static volatile File traceFile;

	public static synchronized void init(Context context, String traceUrl) {
		Context appContext = context.getApplicationContext();
		traceFile = new File(appContext.getFilesDir(), TRACE_FILE);
		if (!installed) {
			Thread.setDefaultUncaughtExceptionHandler(new TraceHandler(Thread.getDefaultUncaughtExceptionHandler()));
			installed = true;
		}
		if (!sending && traceFile.exists()) {
			sending = true;
			new TraceSender(appContext, traceFile, traceUrl).start();
		}
	}

	static synchronized void sendDone() {
		sending = false;
	}

	/** Stores the stack trace, then hands the exception to the handler that was there before. */
	static final class TraceHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		TraceHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			try {
				FileOutputStream out = new FileOutputStream(traceFile);
				try {
					out.write(trace.toString().getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// Nothing more can be done while the app is going down.
			}
			if (previous != null)
				previous.uncaughtException(thread, ex);
		}
	}

	/** Posts the stored trace; the file stays for the next init when the post fails. */
	static final class TraceSender extends Thread {
		private final Context context;
		private final File traceFile;
		private final String traceUrl;

		TraceSender(Context context, File traceFile, String traceUrl) {
			this.context = context;
			this.traceFile = traceFile;
			this.traceUrl = traceUrl;
		}

		@Override
		public void run() {
			try {
				byte[] trace = new byte[(int) traceFile.length()];
				FileInputStream in = new FileInputStream(traceFile);
				try {
					int read = 0;
					while (read < trace.length) {
						int count = in.read(trace, read, trace.length - read);
						if (count < 0)
							break;
						read += count;
					}
				} finally {
					in.close();
				}

				String versionName = "";
				String versionCode = "";
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionName = info.versionName;
					versionCode = String.valueOf(info.versionCode);
				} catch (PackageManager.NameNotFoundException e) {
				}

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("trace", new String(trace, "UTF-8")));
				params.add(new BasicNameValuePair("app_version_name", versionName));
				params.add(new BasicNameValuePair("app_version", versionCode));
				PostRequestTask.post(traceUrl, params);
				traceFile.delete();
			} catch (IOException e) {
				// Kept for the next try.
			} finally {
				sendDone();
			}
		}
	}
}
