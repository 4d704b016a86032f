/*
 * Counts down to a sleep deadline for the playback service, storing the remaining seconds each
 * second and pausing playback when the time runs out.
 */
package com.dravador.music;

import android.os.CountDownTimer;

import com.dravador.common.AppUtils;

final class SleepTimer extends CountDownTimer {
	private MediaPlaybackService service;
	private final String title;

	SleepTimer(MediaPlaybackService service, long millisInFuture,
			String title) {
		super(millisInFuture, 1000);
		this.service = service;
		this.title = title;
	}

	@Override
	public final void onFinish() {
		if (service.isPlaying())
			service.pause();
		
		service.sleepTimerRemaining = -1;
		MediaUtils.setStringPref(service, "sleep_timer", "0");
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Toasts only in the last minute, at multiples of five: 59999 ms gives 59 and no toast,
		// while 55000 ms gives 55 and shows "title: 55".
		service.sleepTimerRemaining = millisUntilFinished / 1000;
		if (service.sleepTimerRemaining > 60 || (service.sleepTimerRemaining % 5) != 0)
			return;
		
		String timerMessage = new StringBuilder(String.valueOf(title))
			.append(": ").append(String.valueOf(service.sleepTimerRemaining)).toString();
		
		AppUtils.showShortToast(service, timerMessage);
	}
}
