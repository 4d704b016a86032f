/*
 * Reacts to external storage being ejected or mounted by updating the playback service's mount
 * state and then closing or reloading its files and queue.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaMountReceiver extends BroadcastReceiver {
	private MediaPlaybackService service;

	MediaMountReceiver(MediaPlaybackService service) {
		this.service = service;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			MediaPlaybackService.access$1400(service);
			service.mediaMounted = false;
			intent.getData().getPath();
			service.closeExternalStorageFiles();
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			// On mount, the count and storage id are refreshed and the queue reloaded before
			// mediaMounted turns true; only then are the queue and metadata change notices sent.
			service.mountCount++;
			service.storageId = MediaUtils.getStorageId(service);
			service.reloadQueue();
			service.mediaMounted = true;
			MediaPlaybackService.access$300(service,
					"com.dravador.music.queuechanged");
			MediaPlaybackService.access$300(service,
					"com.dravador.music.metachanged");
		}
	}
}
