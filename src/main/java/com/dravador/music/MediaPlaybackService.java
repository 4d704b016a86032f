/*
 * Runs audio playback as an Android service that is both started and bound. It keeps a queue of
 * media-store audio ids, the index playPos of the current entry, and that entry's metadata read by
 * loadTrack, and drives a MediaPlayerWrapper through open, start, pause and reset. Clients reach
 * it through the binder, through start intents, and through command broadcasts; the latter two
 * both go through ServiceCommandReceiver. Each change to the queue, metadata or play state is
 * announced by access$300, which broadcasts and also updates the widget. Queue, position, seek
 * point and modes are saved by access$1400 and read back by reloadQueue in onCreate. An idle
 * message on stopHandler is rearmed whenever playback halts or a client unbinds, and cleared by
 * play and onBind.
 */
package com.dravador.music;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.dravador.xingplayer.R;

import java.util.ArrayList;

/**
 * Plays the queue of audio ids. Repeat modes: 0 none, 1 current, 2 all; shuffle: 0 off, 1 on.
 */
public final class MediaPlaybackService extends Service implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Action strings for the change broadcasts and for commands; the command receiver is
	 * registered for COMMAND and for COMMAND plus each suffix in onCreate.
	 */
	static final String META = "com.dravador.music.metachanged";
	static final String QUEUE = "com.dravador.music.queuechanged";
	static final String PLAYSTATE = "com.dravador.music.playstatechanged";
	static final String COMMAND = "com.dravador.music.musicservicecommand";
	/**
	 * Milliseconds, one minute, that stopHandler waits after scheduleStop before its message
	 * arrives.
	 */
	private static final long IDLE_DELAY = 60000;
	/**
	 * Order matters: loadTrack reads these columns by index 0 to 6.
	 */
	private static final String[] COLUMNS = { "_id", "artist", "album",
			"title", "_data", "album_id", "artist_id" };

	/**
	 * Message 4 on this handler is the fade-in resume posted by access$2100 and dropped again by
	 * halt.
	 */
	final MediaPlayerHandler mediaplayerHandler = new MediaPlayerHandler(this);
	private final PlaybackStopHandler stopHandler = new PlaybackStopHandler(this);
	private final AudioFocusChangeListener focusListener = new AudioFocusChangeListener(this);
	private final MediaMountReceiver mountReceiver = new MediaMountReceiver(this);
	private final ServiceCommandReceiver commandReceiver = new ServiceCommandReceiver(this);
	/**
	 * Supplies the index of the next track when shuffle is on, in open and next.
	 */
	private final NonRepeatingRandom random = new NonRepeatingRandom();
	private final PlaybackServiceStub binder = new PlaybackServiceStub(this);
	MediaPlayerWrapper player;
	PowerManager.WakeLock wakeLock;
	MediaAppWidgetProvider appWidgetProvider;
	private AudioManager audioManager;
	private SleepTimer sleepTimer;
	/**
	 * Minus one while no sleep timer runs; applySleepTimer puts it back to -1 on each restart.
	 */
	long sleepTimerRemaining = -1;

	/**
	 * playbackRequested is what isPlaying reports. keepAlive is copied from
	 * pausedByTransientLossOfFocus when playback halts, and cleared by play and by a user pause.
	 */
	boolean playbackRequested, pausedByTransientLossOfFocus, serviceInUse, keepAlive;
	boolean mediaMounted = true;
	int mountCount, storageId, serviceStartId, repeatMode, shuffleMode;
	/**
	 * Index into queue of the current track, or -1 for none; moveQueueItem and removeTracks shift
	 * it so it keeps pointing at the same entry.
	 */
	int playPos = -1;
	final ArrayList<Long> queue = new ArrayList<Long>();
	/**
	 * Queue positions left in shuffle mode, newest last, capped at 100 by next and popped by prev;
	 * cleared whenever the queue is replaced or the shuffle mode changes.
	 */
	private final ArrayList<Integer> history = new ArrayList<Integer>();
	/**
	 * All stay -1 until loadTrack finds a row.
	 */
	long audioId = -1, albumId = -1, artistId = -1;
	String artist, album, title, path;

	@Override
	public void onCreate() {
		super.onCreate();
		appWidgetProvider = MediaAppWidgetProvider.getInstance();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Routes hardware media buttons to MediaButtonIntentReceiver.
		audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "xingplayer:playback");
		// Not reference counted, so the single release in onDestroy frees it however often it was
		// acquired.
		wakeLock.setReferenceCounted(false);
		player = new MediaPlayerWrapper(this);
		player.setHandler(mediaplayerHandler);
		storageId = MediaUtils.getStorageId(this);
		// Must come after the player exists, because reloadQueue opens the saved track and seeks
		// in it.
		reloadQueue();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Mount and eject intents carry a file: data URI, and a filter without this scheme matches
		// none of them.
		filter.addDataScheme("file");
		registerReceiver(mountReceiver, filter, RECEIVER_NOT_EXPORTED);
		filter = new IntentFilter(COMMAND);
		for (String action : new String[] { ".next", ".previous", ".togglepause", ".pause" })
			filter.addAction(COMMAND + action);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(commandReceiver, filter, RECEIVER_NOT_EXPORTED);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		applySleepTimer();
		// An IllegalStateException from startService is caught and ignored, so creation goes on.
		try { startService(new Intent(this, ScreenOnHandlerService.class)); } catch (IllegalStateException e) { }
		// Arms the idle stop at once; a bind or play cancels it.
		scheduleStop();
	}

	@Override
	public void onDestroy() {
		// State is saved first, while the player can still report its position.
		access$1400(this);
		// Pending idle-stop and player messages are dropped so none is handled after the player is
		// released.
		stopHandler.removeCallbacksAndMessages(null);
		mediaplayerHandler.removeCallbacksAndMessages(null);
		if (sleepTimer != null)
			sleepTimer.cancel();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		unregisterReceiver(mountReceiver);
		unregisterReceiver(commandReceiver);
		audioManager.abandonAudioFocus(focusListener);
		player.release();
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		serviceInUse = true;
		// Being bound cancels the pending idle stop.
		stopHandler.removeCallbacksAndMessages(null);
		return binder;
	}

	/**
	 * Returning true from onUnbind makes the system call onRebind on the next bind, and it takes
	 * the same path as a first bind.
	 */
	@Override public void onRebind(Intent intent) { onBind(intent); }

	@Override
	public boolean onUnbind(Intent intent) {
		serviceInUse = false;
		// Saves state and rearms the idle stop once the last client has gone.
		access$1400(this);
		scheduleStop();
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceStartId = startId;
		// Start intents carry the same actions as the command broadcasts, so one receiver handles
		// both.
		if (intent != null)
			commandReceiver.onReceive(this, intent);
		scheduleStop();
		// START_STICKY lets the system recreate the service after it is killed, passing a null
		// intent, which the check above skips.
		return START_STICKY;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("sleep_timer".equals(key))
			applySleepTimer();
	}

	/** Restarts the sleep timer from the preference (minutes, "0" off). */
	private void applySleepTimer() {
		if (sleepTimer != null)
			sleepTimer.cancel();
		sleepTimer = null;
		sleepTimerRemaining = -1;
		// The preference holds minutes as a string: "15" gives a 900000 ms timer, while "0" or a
		// missing key gives none.
		long minutes = Long.parseLong(MediaUtils.getStringPref(this, "sleep_timer", "0"));
		if (minutes > 0) {
			sleepTimer = new SleepTimer(this, minutes * 60000, getString(R.string.sleep_timer_title));
			sleepTimer.start();
		}
	}

	private void scheduleStop() {
		// Removing the old message first means only the latest call counts, so each call pushes
		// the stop a full minute from now.
		stopHandler.removeCallbacksAndMessages(null);
		stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	/** Sends a change broadcast with the current track and updates the widget. */
	static void access$300(MediaPlaybackService service, String what) {
		// The action is the kind of change, such as META or PLAYSTATE; every broadcast carries the
		// same id, names and playing flag, whatever the kind.
		Intent intent = new Intent(what);
		intent.putExtra("id", service.audioId);
		intent.putExtra("artist", service.artist);
		intent.putExtra("album", service.album);
		intent.putExtra("track", service.title);
		intent.putExtra("playing", service.playbackRequested);
		service.sendBroadcast(intent);
		service.appWidgetProvider.notifyChange(service, what);
	}

	/** Records a track played to its end. */
	static void access$500(String trackInfo, long trackId) {
		// The label joins the track info and the id, for example "A - B #42".
		MyApp.trackEvent("Playback", "Completed", trackInfo + " #" + trackId);
	}

	/** A user pause: no later focus regain may resume. */
	static void access$1300(MediaPlaybackService service) {
		// With both flags cleared, a later focus regain does not resume, and halt leaves keepAlive
		// false.
		service.pausedByTransientLossOfFocus = false;
		service.keepAlive = false;
	}

	/** Saves the queue, position and modes that reloadQueue reads back. */
	static void access$1400(MediaPlaybackService service) {
		StringBuilder ids = new StringBuilder();
		// Ids are joined with a trailing comma: queue 5, 9 gives "5,9,". reloadQueue skips the
		// empty piece after the last comma.
		for (Long id : service.queue)
			ids.append(id).append(',');
		SharedPreferences.Editor editor = service.getSharedPreferences("Music", MODE_PRIVATE).edit()
				.putString("queue", ids.toString()).putInt("curpos", service.playPos)
				.putLong("seekpos", Math.max(0, service.position()))
				.putInt("repeatmode", service.repeatMode).putInt("shufflemode", service.shuffleMode);
		EditorCompat.applyPreferences(editor);
	}

	/** Resumes with a fade-in. */
	static void access$2100(MediaPlaybackService service) {
		// Only acts while a track is open; the 10 ms delay leaves room for halt to drop message 4.
		if (service.player.isInitialized())
			service.mediaplayerHandler.sendEmptyMessageDelayed(4, 10);
	}

	static void notifyChange(MediaPlaybackService service) {
		access$300(service, META);
		access$300(service, PLAYSTATE);
	}

	void reloadQueue() {
		// A playing queue is never replaced from the saved copy.
		if (isPlaying())
			return;
		SharedPreferences prefs = getSharedPreferences("Music", MODE_PRIVATE);
		repeatMode = prefs.getInt("repeatmode", 0);
		shuffleMode = prefs.getInt("shufflemode", 0);
		queue.clear();
		history.clear();
		// Splitting "" yields one empty string, which the length check skips, so an empty saved
		// queue stays empty.
		for (String id : prefs.getString("queue", "").split(","))
			if (id.length() > 0)
				queue.add(Long.valueOf(id));
		playPos = prefs.getInt("curpos", -1);
		// A saved position past the end falls back to -1, so no track is current.
		if (playPos >= queue.size())
			playPos = -1;
		reopenCurrent();
		// If reopenCurrent could not open a track, seek returns -1 and does nothing.
		seek(prefs.getLong("seekpos", 0));
	}

	void closeExternalStorageFiles() {
		stop();
		// Querying id -1 matches no row, so this leaves every track field cleared.
		loadTrack("_id=?", "-1");
		access$300(this, QUEUE);
		access$300(this, META);
	}

	private void loadTrack(String selection, String arg) {
		// Fields are cleared before the query, so a null cursor or a missing row leaves no stale
		// metadata.
		audioId = albumId = artistId = -1;
		artist = album = title = path = null;
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				COLUMNS, selection, new String[] { arg }, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			audioId = c.getLong(0);
			artist = c.getString(1);
			album = c.getString(2);
			title = c.getString(3);
			path = c.getString(4);
			albumId = c.getLong(5);
			artistId = c.getLong(6);
		}
		c.close();
	}

	/** Opens the queue entry at playPos (none when playPos is -1) without starting it. */
	void reopenCurrent() {
		// With playPos -1 the query uses id -1 and finds nothing; path stays null and the player
		// is reset.
		loadTrack("_id=?", playPos < 0 ? "-1" : String.valueOf(queue.get(playPos)));
		if (path != null)
			player.open(path);
		else
			player.reset();
		access$300(this, META);
	}

	void openFile(String file) {
		stop();
		// A file unknown to the media store leaves audioId -1, so the queue stays empty and
		// playPos is -1, yet the file is still opened by its path.
		loadTrack("_data=?", file);
		queue.clear();
		history.clear();
		playPos = audioId < 0 ? -1 : 0;
		if (audioId >= 0)
			queue.add(audioId);
		path = file;
		player.open(file);
		access$300(this, QUEUE);
		access$300(this, META);
	}

	void open(long[] list, int position) {
		stop();
		queue.clear();
		history.clear();
		for (long id : list)
			queue.add(id);
		// With 10 ids: position 3 gives 3; position 12 or -1 gives 0, or a random index when
		// shuffle is on; an empty list gives -1.
		playPos = queue.isEmpty() ? -1 : position < 0 || position >= queue.size()
				? (shuffleMode == 1 ? random.nextIndex(queue.size()) : 0) : position;
		access$300(this, QUEUE);
		reopenCurrent();
	}

	/** action 1 plays the list at once, 2 puts it after the current track, 3 at the end. */
	void enqueue(long[] list, int action) {
		if (list == null || list.length == 0)
			return;
		// Inserts at the end for action 3 or when nothing is current, else right after the current
		// track: with playPos 2, action 2 puts two ids at 3 and 4.
		int at = action == 3 || playPos < 0 ? queue.size() : playPos + 1;
		for (int i = 0; i < list.length; i++)
			queue.add(at + i, list[i]);
		access$300(this, QUEUE);
		if (action == 1) {
			playPos = at;
			reopenCurrent();
			play();
		} else if (playPos < 0 && !playbackRequested) {
			playPos = 0;
			reopenCurrent();
		}
	}

	void moveQueueItem(int from, int to) {
		int last = queue.size() - 1;
		if (from < 0 || to < 0 || last < 0)
			return;
		// Indexes past the end are clamped: in a queue of 5, moving 7 to 1 moves the last entry to
		// index 1.
		from = Math.min(from, last);
		to = Math.min(to, last);
		queue.add(to, queue.remove(from));
		// With playPos 3, moving 1 to 4 shifts entries down, giving 2; moving 4 to 1 shifts them
		// up, giving 4.
		if (playPos == from)
			playPos = to;
		else if (from < playPos && playPos <= to)
			playPos--;
		else if (to <= playPos && playPos < from)
			playPos++;
		access$300(this, QUEUE);
	}

	/** Removes queue entries first..last; answers how many went. */
	int removeTracks(int first, int last) {
		first = Math.max(first, 0);
		last = Math.min(last, queue.size() - 1);
		if (first > last)
			return 0;
		queue.subList(first, last + 1).clear();
		int count = last - first + 1;
		// Removal before the current entry shifts it: queue of 8, playPos 6, removing 2..4 (count
		// 3) gives 3, the same track.
		if (playPos > last) {
			playPos -= count;
		} else if (playPos >= first) {
			// Read before stop, since stop clears playbackRequested.
			boolean wasPlaying = playbackRequested;
			if (queue.isEmpty()) {
				playPos = -1;
				stop();
			} else {
				// The entry that slid into first takes over, or position 0 when the tail of the
				// queue was removed.
				playPos = first < queue.size() ? first : 0;
			}
			reopenCurrent();
			if (wasPlaying && playPos >= 0)
				play();
		}
		access$300(this, QUEUE);
		return count;
	}

	int removeTrack(long id) {
		int count = 0;
		// Walks backwards so removing index i leaves the indexes still to be visited unchanged.
		for (int i = queue.size() - 1; i >= 0; i--)
			if (queue.get(i) == id)
				count += removeTracks(i, i);
		return count;
	}

	void setQueuePosition(int position) {
		if (position < 0 || position >= queue.size())
			return;
		playPos = position;
		reopenCurrent();
		play();
	}

	void play() {
		// Focus is requested on every play, before the player starts.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		// After a reset, for example by stop, nothing is open, so the current entry is opened
		// again first.
		if (!player.isInitialized() && playPos >= 0)
			reopenCurrent();
		if (!player.isInitialized()) {
			// Nothing could be opened; stop resets state and announces PLAYSTATE.
			stop();
			return;
		}
		player.start();
		keepAlive = false;
		stopHandler.removeCallbacksAndMessages(null);
		// PLAYSTATE goes out only on the change from not playing to playing.
		if (!playbackRequested) {
			playbackRequested = true;
			access$300(this, PLAYSTATE);
		}
	}

	/** Stops playing; reset releases the open track (play reopens it). */
	private void halt(boolean reset) {
		// Drops any pending fade-in so it cannot restart playback after the halt.
		mediaplayerHandler.removeMessages(4);
		if (reset)
			player.reset();
		else if (playbackRequested && player.isInitialized())
			player.pause();
		playbackRequested = false;
		// keepAlive survives only a pause caused by a transient focus loss.
		keepAlive = pausedByTransientLossOfFocus;
		access$300(this, PLAYSTATE);
		scheduleStop();
	}

	void pause() {
		if (playbackRequested)
			halt(false);
	}

	void stop() { halt(true); }

	void togglePause() {
		if (isPlaying()) {
			pause();
			// Marks the pause as the user's, so focus regain does not undo it.
			access$1300(this);
		} else {
			play();
		}
	}

	void close() {
		stop();
		access$1400(this);
		stopSelf();
	}

	/** force: the user asked, so the end of the queue wraps even with repeat off. */
	void next(boolean force) {
		int size = queue.size();
		if (size == 0)
			return;
		int pos;
		if (shuffleMode == 1) {
			// In shuffle the current position goes to history first, so prev can return to it.
			if (playPos >= 0)
				history.add(playPos);
			if (history.size() > 100)
				history.remove(0);
			// Draws again while the pick equals the current entry, unless the queue has only one
			// entry.
			do
				pos = random.nextIndex(size);
			while (pos == playPos && size > 1);
		} else if (playPos + 1 < size) {
			pos = playPos + 1;
		} else if (repeatMode == 0 && !force) {
			halt(false);
			seek(0);
			return;
		} else {
			pos = 0;
		}
		playPos = pos;
		reopenCurrent();
		// Advancing while paused opens the next track without starting it, unless forced.
		if (force || playbackRequested)
			play();
	}

	void prev() {
		if (queue.isEmpty())
			return;
		// Shuffle steps back through history, clamped because the queue may have shrunk since;
		// otherwise the index steps back, and 0 or -1 wraps to the last entry.
		if (shuffleMode == 1 && !history.isEmpty())
			playPos = Math.min(history.remove(history.size() - 1), queue.size() - 1);
		else
			playPos = playPos > 0 ? playPos - 1 : queue.size() - 1;
		reopenCurrent();
		play();
	}

	long seek(long pos) {
		if (!player.isInitialized())
			return -1;
		// Clamped to the track: with duration 200000, seek(250000) goes to 200000 and seek(-5)
		// goes to 0.
		return player.seek(Math.max(0, Math.min(pos, player.getDuration())));
	}

	long position() { return player.isInitialized() ? player.getPosition() : -1; }
	long duration() { return player.isInitialized() ? player.getDuration() : -1; }
	boolean isPlaying() { return playbackRequested; }

	/** 0 nothing open, 1 playing, 2 paused. */
	int getPlaybackState() { return playbackRequested ? 1 : player.isInitialized() ? 2 : 0; }

	long[] getQueue() {
		long[] list = new long[queue.size()];
		for (int i = 0; i < list.length; i++)
			list[i] = queue.get(i);
		return list;
	}

	int getTrackIdAt(int index, int fallback) {
		// The id is narrowed to int, so only its low 32 bits are returned.
		return index >= 0 && index < queue.size() ? (int) (long) queue.get(index) : fallback;
	}

	int getIndexForId(long id) { return queue.indexOf(id); }

	void setShuffleMode(int mode) {
		shuffleMode = mode;
		// Clearing history stops prev from jumping to positions picked under the old mode.
		history.clear();
	}

	void setRepeatMode(int mode) { repeatMode = mode; }
	int getShuffleMode() { return shuffleMode; }
	int getRepeatMode() { return repeatMode; }
	int getQueuePosition() { return playPos; }
	int getMediaMountedCount() { return mountCount; }
	int getAudioSessionId() { return player.getAudioSessionId(); }
	/**
	 * Null names show as "null", for example "null - null".
	 */
	String getTrackInfo() { return artist + " - " + title; }
	long getTrackId() { return audioId; }
	long getAudioId() { return audioId; }
	long getAlbumId() { return albumId; }
	long getArtistId() { return artistId; }
	String getTrackName() { return title; }
	String getArtistName() { return artist; }
	String getAlbumName() { return album; }
	String getPath() { return path; }
}
