/*
 * Stops the playback service when a check on this handler finds it idle.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class PlaybackStopHandler extends Handler
{
	private MediaPlaybackService service;	
	
	PlaybackStopHandler( MediaPlaybackService service )
	{
		this.service = service;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Any one of playing, a bound client, keepAlive or a queued track-ended message (what 1)
		// keeps the service running, so it is not stopped between tracks.
		if (service.isPlaying() || service.serviceInUse || service.keepAlive
				|| service.mediaplayerHandler.hasMessages(1))
			return;
		
		MediaPlaybackService.access$1400(service);
		// stopSelf with the stored start id stops the service only if no newer start request has
		// arrived since.
		service.stopSelf(service.serviceStartId);
	}
}
