package com.weirdtown.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The app's message and confirmation dialogs. A message has an OK button; a confirmation has Yes
 * and No, and its listener runs on Yes only.
 */
public final class DialogHelper {

	/**
	 * Shows a message whose title tells a success ("Success!") from a refusal or an error
	 * ("Sorry!"). The listener, if any, runs on OK.
	 */
	public static void showDialog(Context context, boolean success, String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(context)
				.setTitle(success ? "Success!" : "Sorry!")
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.show();
	}

	public static void showDialog(Context context, boolean success, String message) {
		showDialog(context, success, message, null);
	}

	public static void showMessage(Context context, boolean success, String message) {
		showDialog(context, success, message, null);
	}

	public static void showAlert(Context context, boolean success, String message) {
		showDialog(context, success, message, null);
	}

	/** Shows a message under the given title, or under none when it is null. */
	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	public static void showMessage(Context context, String title, String message) {
		showDialog(context, title, message);
	}

	public static void showDialog(Context context, String message) {
		showDialog(context, null, message);
	}

	public static void showMessage(Context context, String message) {
		showDialog(context, null, message);
	}

	public static void showNotice(Context context, String message) {
		showDialog(context, null, message);
	}

	/** Asks a question; yesListener runs on Yes, No just closes the dialog. */
	public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener yesListener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Yes", yesListener)
				.setNegativeButton("No", null)
				.show();
	}

	public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener yesListener) {
		showConfirmDialog(context, title, message, yesListener);
	}

	/** Asks a question; Yes starts the intent. */
	public static void showIntentDialog(final Context context, String message, final Intent intent) {
		showConfirmDialog(context, null, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(intent);
			}
		});
	}

	/** Makes a tap on the button ask the question first; yesListener runs on Yes. */
	public static void bindConfirm(View button, final Context context, final String message, final DialogInterface.OnClickListener yesListener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog(context, null, message, yesListener);
			}
		});
	}
}
