/*
 * Runs the playback screen. It binds to the playback service in onStart and unbinds in onStop,
 * then fills the track labels, seek bar and three lyrics views from service calls. service stays
 * null until the connection supplies it and again after onStop, and several methods check for that
 * first. refreshNow returns the delay until the next tick, which access$1900 turns into message 31
 * on messageHandler while the screen is not paused. Listener classes reach back into the screen
 * through the package-visible fields and the static helpers.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravador.xingplayer.R;

import java.io.File;
import java.util.ArrayList;

public final class MediaPlaybackActivity extends Activity implements View.OnClickListener, RepeatingImageButton.RepeatListener {
    /**
     * Indexed by the service's repeat mode, 0 to 2, matching the % 3 cycle in cycleRepeatMode.
     */
    private static final int[] REPEAT_LABELS = { R.string.repeat_none, R.string.repeat_current, R.string.repeat_all };

    IMediaPlaybackService service;
    final Handler handler = new Handler();
    /**
     * Receives message 31 as the scheduled refresh, 32 when binding fails and 34 carrying the
     * album art bitmap or null.
     */
    final Handler messageHandler = new PlaybackHandler(this);
    LrcRenderView2 lyricsView;
    LrcRenderView altLyricsView;
    TextLyricsView textLyricsView;
    net.a.a.f menuPopup;
    net.a.a.f lyricsMenu;
    /**
     * One per format; updateTargets gives each the song length in seconds when its view has
     * lyrics, else 0.
     */
    final LyricsTarget assTarget = new LyricsTarget();
    final LyricsTarget lrcTarget = new LyricsTarget();
    final LyricsTarget txtTarget = new LyricsTarget();
    GestureLibrary gestureLibrary;
    View leftActionView, rightActionView, playPauseButton, controlsView, infoView, playStateView;
    TextView batteryView;
    /**
     * 0 shows no lyrics view, 1 the ASS view, 2 the LRC view and 3 plain text, as hasLyrics and
     * setDisplayMode map them.
     */
    int displayMode;
    /**
     * The mode the user asked for, kept across songs; displayMode differs from it when that format
     * has no lyrics.
     */
    int preferredMode = 1;
    /**
     * positionOverride, when 0 or more, is shown instead of the service position; a negative value
     * means the service position is used.
     */
    long duration, lastSeekEventTime, positionOverride = -1;
    boolean fromTouch;
    private boolean paused;
    private long searchedId = -1;
    private TextView titleView, artistView, albumView, currentTime, totalTime;
    private Button repeatButton, shuffleButton;
    private SeekBar progress;
    private View nextButton;
    private AdManager ads;
    private final PlaybackServiceConnection connection = new PlaybackServiceConnection(this);
    private final PlaybackBroadcastReceiver receiver = new PlaybackBroadcastReceiver(this);
    private final LyricsDownloader downloader = new LyricsDownloader();
    private final Runnable pauseUpdater = new PlayPauseButtonUpdater(this);
    private final Runnable idleTask = new ActivityUpdateRunnable(this);

    /**
     * NEW_TASK lets callers without an activity context, such as a receiver or the service, start
     * this screen.
     */
    static void launch(Context context) {
        context.startActivity(new Intent(context, MediaPlaybackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.audio_player);
        titleView = (TextView) findViewById(R.id.title);
        artistView = (TextView) findViewById(R.id.artist);
        albumView = (TextView) findViewById(R.id.album);
        currentTime = (TextView) findViewById(R.id.currenttime);
        totalTime = (TextView) findViewById(R.id.totaltime);
        batteryView = (TextView) findViewById(R.id.battery);
        playStateView = findViewById(R.id.play_state);
        infoView = findViewById(R.id.info);
        controlsView = findViewById(R.id.controls);
        leftActionView = findViewById(R.id.left_action);
        rightActionView = findViewById(R.id.right_action);
        lyricsView = (LrcRenderView2) findViewById(R.id.lyrics);
        altLyricsView = (LrcRenderView) findViewById(R.id.alt_lyrics);
        textLyricsView = (TextLyricsView) findViewById(R.id.text_lyrics);
        progress = (SeekBar) findViewById(R.id.progress);
        // The seek bar works in thousandths of the duration, matching the 0 to 1000 scale
        // refreshNow writes.
        progress.setMax(1000);
        progress.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        playPauseButton = findViewById(R.id.pause);
        playPauseButton.setOnClickListener(new PlaybackButtonClickListener(this));
        RepeatingImageButton prev = (RepeatingImageButton) findViewById(R.id.prev);
        prev.setOnClickListener(new PlaybackControlClickListener(this));
        // Holding prev or next calls onRepeat, which seeks instead of skipping; 260 is passed as
        // the repeat interval.
        prev.setRepeatListener(this, 260);
        RepeatingImageButton next = (RepeatingImageButton) findViewById(R.id.next);
        // This activity is next's click listener, so a tap skips through onClick with the idle
        // timer reset.
        next.setOnClickListener(this);
        next.setRepeatListener(this, 260);
        nextButton = next;
        repeatButton = (Button) findViewById(R.id.repeat);
        repeatButton.setOnClickListener(new PrimaryControlClickListener(this));
        shuffleButton = (Button) findViewById(R.id.shuffle);
        shuffleButton.setOnClickListener(new SecondaryControlClickListener(this));
        findViewById(R.id.lyrics_menu).setOnClickListener(new LyricsMenuClickListener(this));
        findViewById(R.id.menu).setOnClickListener(new PlaybackClickListener(this));
        menuPopup = new net.a.a.f(this);
        menuPopup.a(new MediaPlaybackMenuListener(this));
        menuPopup.a(menuItem(R.string.playback_queue));
        menuPopup.a(menuItem(R.string.playback_library));
        gestureLibrary = GestureLibraries.fromFile(new File(getFilesDir(), "gestures"));
        gestureLibrary.setOrientationStyle(4); // GestureStore's hidden ORIENTATION_SENSITIVE_4: tells the four directions apart
        addLineGesture("action_left", -1, 0);
        addLineGesture("action_right", 1, 0);
        // Screen y grows downward, so dy -1 draws an upward stroke, named volume_up.
        addLineGesture("volume_up", 0, -1);
        addLineGesture("volume_down", 0, 1);
        ((GestureOverlayView) findViewById(R.id.gestures)).addOnGesturePerformedListener(new MediaGestureListener(this));
        ads = new AdManager();
        ads.attach(this, (ViewGroup) findViewById(R.id.ad_container));
    }

    private net.a.a.b menuItem(int title) {
        net.a.a.b item = new net.a.a.b();
        item.a(getString(title));
        return item;
    }

    private void addLineGesture(String name, int dx, int dy) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        // Eleven points 20 units apart starting at (300,300); e.g. dx 1, dy 0 ends at (500,300), a
        // 200-unit stroke over 100 ms.
        for (int i = 0; i <= 10; i++) {
            points.add(new GesturePoint(300 + dx * 20 * i, 300 + dy * 20 * i, 10L * i));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        gestureLibrary.addGesture(name, gesture);
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
        if (!MediaUtils.bindToService(this, connection)) {
            messageHandler.sendEmptyMessage(32);
        }
        // Service metadata and play-state broadcasts, battery changes for batteryView, and
        // screen-off all go to the one receiver, registered only while the screen is started.
        IntentFilter filter = new IntentFilter("com.dravador.music.metachanged");
        filter.addAction("com.dravador.music.playstatechanged");
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Not exported, so only this app's own broadcasts and system broadcasts reach the
        // receiver.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new ActivityActionRunnable(this));
        updatePauseButton();
        resetIdleTimer();
    }

    @Override
    protected void onStop() {
        // Set first so access$1900 stops scheduling refreshes; the pending message 31 is then
        // removed before the service is unbound.
        paused = true;
        messageHandler.removeMessages(31);
        unregisterReceiver(receiver);
        // lyricsView polls the service every 200 ms, so its polling is stopped before the service
        // goes away.
        lyricsView.setService(null);
        altLyricsView.setService(null);
        MediaUtils.unbindFromService(this);
        // Nulled so refreshNow and updateTrackInfo return early until the next bind.
        service = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        downloader.cancel();
        ads.releaseAds();
        // Drops every pending post and message on both handlers so none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.playback_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, ConfigActivity.class));
        return true;
    }

    /** Asks the service to broadcast its state again. */
    static void access$000(MediaPlaybackActivity activity) {
        activity.handler.post(new ServiceCallRunnable(activity));
    }

    /** The previous button: restarts the song when more than 3 s have played, else goes to the previous one. */
    static void access$400(MediaPlaybackActivity activity) {
        activity.resetIdleTimer();
        try {
            // E.g. at 4500 ms the song restarts from 0; at 2500 ms the previous song plays.
            if (activity.service.getPosition() > 3000) {
                activity.service.seek(0);
            } else {
                activity.service.previous();
            }
        } catch (Exception e) {
        }
    }

    /** The idle timer ran out: the screen may sleep unless lyrics are shown. */
    static void access$500(MediaPlaybackActivity activity) {
        // In modes 1 to 3 the flag stays set, so the screen stays on as long as this window is
        // shown.
        if (activity.displayMode == 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    static void access$1300(MediaPlaybackActivity activity, boolean byUser) {
        // Skips made without the user leave the idle timer alone, so they do not keep the screen
        // awake.
        if (byUser) {
            activity.resetIdleTimer();
        }
        try {
            activity.service.next();
        } catch (Exception e) {
        }
    }

    static void access$1800(MediaPlaybackActivity activity) {
        try {
            activity.service.previous();
        } catch (Exception e) {
        }
    }

    static void access$1900(MediaPlaybackActivity activity, long delay) {
        if (!activity.paused) {
            // Replaces any pending refresh so only one message 31 is ever queued; while paused
            // nothing is scheduled and the loop ends.
            activity.messageHandler.removeMessages(31);
            activity.messageHandler.sendEmptyMessageDelayed(31, delay);
        }
    }

    /** Plays the file the screen was started with, if any. */
    static void access$3700(MediaPlaybackActivity activity) {
        Uri uri = activity.getIntent().getData();
        if (uri != null) {
            try {
                // file: URIs are passed as plain paths; any other scheme is passed as the full URI
                // string.
                activity.service.openFile("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
                activity.service.play();
                // Clearing the intent keeps a later call from opening and playing the same file
                // again.
                activity.setIntent(new Intent());
            } catch (RemoteException e) {
            }
        }
    }

    static void handlePlaybackButton(MediaPlaybackActivity activity) {
        try {
            activity.service.togglePlayback();
        } catch (Exception e) {
        }
        activity.updatePauseButton();
        // Refreshes at once, then schedules the next tick from the delay refreshNow returns.
        access$1900(activity, activity.refreshNow());
    }

    void onServiceReady() {
        altLyricsView.setService(service);
        updateTrackInfo();
        access$1900(this, refreshNow());
        resetIdleTimer();
    }

    @Override
    public void onClick(View view) {
        access$1300(this, true);
    }

    @Override
    public void onRepeat(RepeatingImageButton button, long heldMillis) {
        // Seeks 3 s per repeat during the first 5 s of holding, then 10 s; e.g. held 6000 ms at
        // 50000 ms on next gives 60000, clamped to 0 through duration.
        long step = heldMillis < 5000 ? 3000 : 10000;
        try {
            service.seek(Math.max(0, Math.min(duration, service.getPosition() + (button == nextButton ? step : -step))));
            refreshNow();
        } catch (Exception e) {
        }
    }

    void resetIdleTimer() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeCallbacks(idleTask);
        // idleTask runs 30 s after the latest call; earlier posts are removed so only the newest
        // wait counts.
        handler.postDelayed(idleTask, 30000);
    }

    void onSeekStart() {
        resetIdleTimer();
    }

    void cycleRepeatMode() {
        try {
            // (mode + 1) % 3 cycles 0 to 1 to 2 and back to 0.
            service.setRepeatMode((service.getRepeatMode() + 1) % 3);
        } catch (Exception e) {
        }
        updateRepeatButton();
    }

    void toggleShuffleMode() {
        try {
            // Any non-zero shuffle mode turns shuffle off; zero sets it to 1.
            service.setShuffleMode(service.getShuffleMode() == 0 ? 1 : 0);
        } catch (Exception e) {
        }
        updateShuffleButton();
    }

    void updateRepeatButton() {
        try {
            // The repeat mode indexes REPEAT_LABELS directly.
            repeatButton.setText(REPEAT_LABELS[service.getRepeatMode()]);
        } catch (Exception e) {
        }
    }

    void updateShuffleButton() {
        try {
            shuffleButton.setText(service.getShuffleMode() == 0 ? R.string.shuffle_off : R.string.shuffle_on);
        } catch (Exception e) {
        }
    }

    void updatePauseButton() {
        // The play/pause button is updated later by pauseUpdater, the state icon right away; with
        // no service the icon shows not playing.
        handler.post(pauseUpdater);
        try {
            Navigator.updatePlayIndicator(this, playStateView, service != null && service.isPlaying());
        } catch (RemoteException e) {
        }
    }

    void adjustVolume(boolean up) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /** Shows position and duration; answers the delay to the next refresh. */
    long refreshNow() {
        // While unbound, the screen retries every 500 ms.
        if (service == null) {
            return 500;
        }
        try {
            // Clamped at 0 so a negative position is never shown.
            long pos = Math.max(0, positionOverride < 0 ? service.getPosition() : positionOverride);
            duration = service.getDuration();
            currentTime.setText(MediaUtils.makeTimeString(this, pos / 1000));
            totalTime.setText(MediaUtils.makeTimeString(this, duration / 1000));
            // E.g. pos 45000 of 180000 ms gives 250; a duration of 0 shows 0 and avoids dividing
            // by zero.
            progress.setProgress(duration > 0 ? (int) (1000 * pos / duration) : 0);
            // While playing, waits until the next whole second so the clock ticks on the second;
            // e.g. pos 45300 gives 700 ms. When not playing, the wait is 500 ms.
            return service.isPlaying() ? 1000 - pos % 1000 : 500;
        } catch (RemoteException e) {
            return 500;
        }
    }

    void updateTrackInfo() {
        if (service == null) {
            return;
        }
        try {
            String path = service.getPath();
            // With no path the labels keep what they showed before.
            if (path == null) {
                return;
            }
            long id = service.getAudioId();
            String artist = service.getArtistName();
            String title = service.getTrackName();
            titleView.setText(title);
            artistView.setText(known(artist) ? artist : getString(R.string.unknown_artist_name));
            String album = service.getAlbumName();
            albumView.setText(known(album) ? album : getString(R.string.unknown_album_name));
            duration = service.getDuration();
            Drawable art = MediaUtils.getCachedArtwork(this, service.getAlbumId(), null);
            // The art goes to messageHandler as message 34; it is null when the cached art is not
            // a bitmap drawable.
            messageHandler.obtainMessage(34, art instanceof BitmapDrawable ? ((BitmapDrawable) art).getBitmap() : null).sendToTarget();
            // Each view loads the file beside the song with its format's extension; e.g.
            // /music/a.mp3 becomes /music/a.ass.
            lyricsView.loadFile(LyricsEntry.create(LyricsFormat.ASS, path).getPath());
            altLyricsView.loadFile(LyricsEntry.create(LyricsFormat.LRC, path).getPath());
            textLyricsView.loadFile(LyricsEntry.create(LyricsFormat.TXT, path).getPath());
            // Applied after all three loads, so the mode can fall back to a format that actually
            // has lyrics.
            setDisplayMode(preferredMode);
            // Downloads only when no format has lyrics, and once per song id; searchedId is set
            // only when the downloader accepts the search.
            if (!hasLyrics(1) && !hasLyrics(2) && !hasLyrics(3) && id != searchedId
                    && downloader.search(messageHandler, "all", id, artist, title, path)) {
                searchedId = id;
            }
        } catch (RemoteException e) {
        }
    }

    private static boolean known(String s) {
        // The media store's "<unknown>" placeholder counts as missing, just like null or empty.
        return s != null && s.length() > 0 && !"<unknown>".equals(s);
    }

    private boolean hasLyrics(int mode) {
        // Any other mode, including 0, reports no lyrics.
        return mode == 1 ? lyricsView.hasLyrics() : mode == 2 ? altLyricsView.hasLyrics() : mode == 3 && textLyricsView.hasLyrics();
    }

    /** Shows the view of the mode asked for, or the first that has lyrics; remembers the mode asked for. */
    void setDisplayMode(int mode) {
        preferredMode = mode;
        // Falls back in the order 1, 2, 3, then 0; e.g. asking for 2 when only plain text exists
        // shows mode 3 while preferredMode stays 2.
        displayMode = mode == 0 || hasLyrics(mode) ? mode : hasLyrics(1) ? 1 : hasLyrics(2) ? 2 : hasLyrics(3) ? 3 : 0;
        lyricsView.setVisibility(displayMode == 1 ? View.VISIBLE : View.GONE);
        altLyricsView.setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
        textLyricsView.setVisibility(displayMode == 3 ? View.VISIBLE : View.GONE);
        updateTargets();
        resetIdleTimer();
    }

    /** A format's target is valid while its view holds lyrics, so the lyrics menu lists just those formats. */
    void updateTargets() {
        String artist = artistView.getText().toString();
        String title = titleView.getText().toString();
        // At least 1, so a format with lyrics never gets the 0 that marks it empty; e.g. a
        // duration of 400 ms gives 1.
        int secs = (int) Math.max(1, duration / 1000);
        assTarget.set(artist, title, hasLyrics(1) ? secs : 0);
        lrcTarget.set(artist, title, hasLyrics(2) ? secs : 0);
        txtTarget.set(artist, title, hasLyrics(3) ? secs : 0);
    }
}
