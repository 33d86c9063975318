package com.galsanor.android.service;

import android.media.MediaPlayer;

/**
 * Cuts the notification tone off. The player is stopped, not released: ImGetService keeps it for
 * stopRingtone, whose stop() is allowed on a stopped player but throws on a released one.
 */
final class PlayerStopTask implements Runnable {
	private final MediaPlayer player;

	PlayerStopTask(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.stop();
	}
}
