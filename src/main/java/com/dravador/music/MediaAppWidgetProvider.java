/*
 * Builds the home-screen widget's RemoteViews in one place, draw, which sets the title text, the
 * play/pause label and three click targets. It then pushes them to the given widget ids or, when
 * ids is null, to every widget of this provider. When the system calls onUpdate, the widget shows
 * the idle text and sends the service a broadcast that names the ids. The service calls
 * notifyChange or performUpdate on the shared instance to show the current track and play state.
 */
package com.dravador.music;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dravador.xingplayer.R;

/**
 * Home-screen widget: the playing track, play/pause and next buttons that send the service's
 * command broadcasts, and a tap on the title that opens the playback screen.
 */
public final class MediaAppWidgetProvider extends AppWidgetProvider {
	/**
	 * The instance handed out to the service; it keeps no fields, so instances the system creates
	 * behave the same.
	 */
	private static MediaAppWidgetProvider instance;

	static synchronized MediaAppWidgetProvider getInstance() {
		if (instance == null)
			instance = new MediaAppWidgetProvider();
		return instance;
	}

	/** Draws the idle state, then asks a running service to draw the track. */
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		draw(context, appWidgetIds, context.getString(R.string.widget_idle), false);
		// The broadcast is limited to this package and carries the widget ids being updated.
		context.sendBroadcast(new Intent(MediaPlaybackService.COMMAND)
				.putExtra("command", "appwidgetupdate")
				.putExtra("appWidgetIds", appWidgetIds)
				.setPackage(context.getPackageName()));
	}

	void notifyChange(MediaPlaybackService service, String what) {
		// Queue changes leave title and play state as they were, so no redraw is made.
		if (MediaPlaybackService.QUEUE.equals(what))
			return;
		int[] ids = AppWidgetManager.getInstance(service).getAppWidgetIds(
				new ComponentName(service, MediaAppWidgetProvider.class));
		// No widget of this provider is placed, so there is nothing to redraw.
		if (ids != null && ids.length > 0)
			performUpdate(service, ids);
	}

	/** ids null: every widget of this provider. */
	void performUpdate(MediaPlaybackService service, int[] ids) {
		String title = service.getTrackName();
		// With no track the idle text shows; otherwise the text is title, separator string, then
		// artist.
		draw(service, ids, title == null ? service.getString(R.string.widget_idle)
				: title + service.getString(R.string.albumsongseparator) + service.getArtistName(),
				service.isPlaying());
	}

	private static void draw(Context context, int[] ids, String text, boolean playing) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.album_appwidget);
		views.setTextViewText(R.id.title, text);
		views.setTextViewText(R.id.control_play,
				context.getString(playing ? R.string.widget_pause : R.string.widget_play));
		// Both buttons send a package-limited broadcast whose action is the command prefix plus a
		// suffix; immutable pending intents are required on newer Android.
		views.setOnClickPendingIntent(R.id.control_play, command(context, ".togglepause"));
		views.setOnClickPendingIntent(R.id.control_next, command(context, ".next"));
		views.setOnClickPendingIntent(R.id.title, PendingIntent.getActivity(context, 0,
				new Intent(context, MediaPlaybackActivity.class), PendingIntent.FLAG_IMMUTABLE));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(ids != null ? ids : manager.getAppWidgetIds(
				new ComponentName(context, MediaAppWidgetProvider.class)), views);
	}

	/**
	 * Request code 0 is shared by both buttons, but the intents differ by action, so each gets its
	 * own PendingIntent.
	 */
	private static PendingIntent command(Context context, String action) {
		return PendingIntent.getBroadcast(context, 0,
				new Intent(MediaPlaybackService.COMMAND + action).setPackage(context.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
	}
}
