package com.galsanor.android.service;

import android.os.Binder;

/**
 * The binder ImGetService hands to clients bound in the same process; it holds the service.
 */
final class LocalBinder extends Binder {
	final ImGetService service;

	LocalBinder(ImGetService service) {
		this.service = service;
	}
}
