package com.dravador.music;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dravador.xingplayer.R;

/** Settings: the preferences the app reads; the running service applies sleep_timer changes. */
public final class ConfigActivity extends PreferenceActivity {
	/**
	 * Stays null until the service connection sets it.
	 */
	IMediaPlaybackService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Bound here and unbound in onDestroy; the two must stay paired.
		MediaUtils.bindToService(this, new ConfigServiceConnection(this));
	}

	@Override
	protected void onDestroy() {
		MediaUtils.unbindFromService(this);
		super.onDestroy();
	}
}
