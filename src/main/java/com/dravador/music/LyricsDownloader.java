/*
 * Runs a lyrics lookup for one song and reports the outcome for each format to a caller's Handler.
 * search checks the requested types against three preferences, cancels earlier work, stores the
 * song fields, clears results and starts a LyricsSearchThread. When that search ends,
 * onSearchFinished either starts a LyricsFetchThread for the stored path or calls
 * downloadLyrics(false), which posts only completion message 53. Both thread fields are replaced
 * under the object lock, and each replacement interrupts the thread it displaces.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravador.common.FileUtils;

import java.util.ArrayList;
import java.util.List;

public final class LyricsDownloader {
    /**
     * Which formats the current search covers; search sets them from both the type string and the
     * preferences, and downloadLyrics reads them.
     */
    boolean useAss = false;
    boolean useLrc = false;
    boolean useTxt = false;
    /**
     * Receives every result message; while it is null, downloadLyrics posts nothing. cancel sets
     * it back to null.
     */
    Handler handler;
    private long songId = -1;
    private String formats = "";
    private String artist = "";
    private String title = "";
    String path = "";
    private LyricsSearchThread searchThread = null;
    private LyricsFetchThread fetchThread = null;
    /**
     * Raw list that search clears at each start and AddResultsTask appends to.
     */
    List results = new ArrayList();

    /**
     * Passing null only interrupts and drops the current thread.
     */
    private synchronized void setFetchThread(LyricsFetchThread lyricsFetchThread) {
        if (this.fetchThread != null) {
            this.fetchThread.interrupt();
        }
        this.fetchThread = lyricsFetchThread;
    }

    private synchronized void setSearchThread(LyricsSearchThread lyricsSearchThread) {
        if (this.searchThread != null) {
            this.searchThread.interrupt();
        }
        this.searchThread = lyricsSearchThread;
    }

    // Starts fetching when the search found something, otherwise reports completion right away.
    static void onSearchFinished(LyricsDownloader downloader, boolean found) {
        if (!found) {
            downloader.downloadLyrics(false);
            return;
        }
        LyricsFetchThread lyricsFetchThread = new LyricsFetchThread(downloader, downloader.path);
        downloader.setFetchThread(lyricsFetchThread);
        lyricsFetchThread.start();
    }

    /**
     * The setters' synchronized methods re-enter the lock already held here, since Java monitors
     * are reentrant.
     */
    public final void cancel() {
        synchronized (this) {
            setSearchThread(null);
            setFetchThread(null);
            if (this.handler != null) {
                this.handler.removeMessages(36);
                this.handler = null;
            }
        }
    }

    // Posts one message per enabled format (36 ASS, 37 LRC, 38 TXT) carrying the entry if its file exists,
    // then the completion message 53.
    public final void downloadLyrics(boolean found) {
        if (this.handler != null) {
            // Removing an earlier pending 53 first leaves a single completion message in the
            // queue, sent after the format messages.
            this.handler.removeMessages(53);
            Message doneMessage = this.handler.obtainMessage(53);
            if (!found) {
                this.handler.sendMessage(doneMessage);
                return;
            }
            if (this.useAss) {
                // obj starts null and stays null when no file exists at the entry's path, so each
                // enabled format still yields exactly one message.
                Message assMessage = this.handler.obtainMessage(36, null);
                LyricsEntry assEntry = LyricsEntry.create(LyricsFormat.ASS, this.path);
                if (FileUtils.exists(assEntry.getPath())) {
                    assEntry.setSongId(this.songId);
                    assMessage.obj = assEntry;
                }
                this.handler.removeMessages(36);
                this.handler.sendMessage(assMessage);
            }
            if (this.useLrc) {
                Message lrcMessage = this.handler.obtainMessage(37, null);
                LyricsEntry lrcEntry = LyricsEntry.create(LyricsFormat.LRC, this.path);
                if (FileUtils.exists(lrcEntry.getPath())) {
                    lrcEntry.setSongId(this.songId);
                    lrcMessage.obj = lrcEntry;
                }
                this.handler.removeMessages(37);
                this.handler.sendMessage(lrcMessage);
            }
            if (this.useTxt) {
                Message txtMessage = this.handler.obtainMessage(38, null);
                LyricsEntry txtEntry = LyricsEntry.create(LyricsFormat.TXT, this.path);
                if (FileUtils.exists(txtEntry.getPath())) {
                    txtEntry.setSongId(this.songId);
                    txtMessage.obj = txtEntry;
                }
                this.handler.removeMessages(38);
                this.handler.sendMessage(txtMessage);
            }
            this.handler.sendMessage(doneMessage);
        }
    }

    public final boolean search(Handler handler, String types, long songId, String artist, String title, String path) {
        // A null or empty types string returns false before any field changes.
        if (TextUtils.isEmpty(types)) {
            return false;
        }
        if (types.equals("all")) {
            types = "ass,lrc,txt";
        }
        boolean assEnabled = MediaUtils.getBooleanPreference(MyApp.appContext, "use_auto_ass_downloader", true);
        boolean lrcEnabled = MediaUtils.getBooleanPreference(MyApp.appContext, "use_auto_lrc_downloader", true);
        boolean txtEnabled = MediaUtils.getBooleanPreference(MyApp.appContext, "use_auto_txt_downloader", true);
        if (!assEnabled && !lrcEnabled && !txtEnabled) {
            return false;
        }
        // indexOf matches substrings: with types "lrc,txt" and all three preferences on, useAss is
        // false and the other two are true. These flags change even when the next check returns
        // false.
        this.useAss = assEnabled && types.indexOf("ass") >= 0;
        this.useLrc = lrcEnabled && types.indexOf("lrc") >= 0;
        this.useTxt = txtEnabled && types.indexOf("txt") >= 0;
        if (!this.useAss && !this.useLrc && !this.useTxt) {
            return false;
        }
        ArrayList formats = new ArrayList();
        if (this.useAss) {
            formats.add("ass");
        }
        if (this.useLrc) {
            formats.add("lrc");
        }
        if (this.useTxt) {
            formats.add("txt");
        }
        // ArrayList.toString gives "[lrc, txt]" for that example.
        String formatList = formats.toString();
        // Stops any earlier search and fetch and detaches the earlier handler before the new
        // values are stored.
        cancel();
        synchronized (this) {
            this.handler = handler;
            this.formats = formatList;
            this.songId = songId;
            this.artist = artist;
            this.title = title;
            this.path = path;
        }
        this.results.clear();
        LyricsSearchThread lyricsSearchThread = new LyricsSearchThread(this, this.title, this.artist);
        setSearchThread(lyricsSearchThread);
        lyricsSearchThread.start();
        MyApp.trackEvent("Search Lyrics", "LyricsHunter", this.title);
        // Posts an UpdateRunnable on the new handler 30 seconds after the search starts.
        this.handler.postDelayed(new UpdateRunnable(this), 30000L);
        return true;
    }
}
