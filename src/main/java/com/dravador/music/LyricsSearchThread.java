/*
 * Searches the lyrics server on a background thread by a song's title and artist, keeps at most
 * one entry of each format the downloader has enabled, and reports back through the downloader's
 * handler: first the entries found, then a success flag.
 */
package com.dravador.music;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class LyricsSearchThread extends Thread {
    final LyricsDownloader downloader;
    private String title;
    private String artist;

    public LyricsSearchThread(LyricsDownloader downloader, String title, String artist) {
        super();
        this.downloader = downloader;
        this.title = title;
        this.artist = artist;
    }

    /**
     * Nothing is posted when the downloader has no handler.
     */
    private void postStatus(boolean success) {
        if(this.downloader.handler != null)
            this.downloader.handler.post(new SearchRunnable(this, success));
    }
    
	public final void run() {
		String title = LyricsHttpClient.normalizeTitle(this.title);
		String artist = LyricsHttpClient.normalizeTitle(this.artist);
		// Both values are normalized first; if either ends up empty, failure is reported without
		// sending any request.
		if(TextUtils.isEmpty(title) || TextUtils.isEmpty(artist)) {
			postStatus(false);
			return;
		}
			
		URL url = LyricsHttpClient.searchLyricsUrl("all", title, artist);
		List entries = LyricsHttpClient.fetchEntries(url);
		
		boolean findAss = this.downloader.useAss;
		boolean findLrc = this.downloader.useLrc;
		boolean findTxt = this.downloader.useTxt;
		List<LyricsEntry> result = new ArrayList<LyricsEntry>();
		// A null list from a failed fetch skips the loop and ends in a failure status; otherwise
		// the first ASS, LRC and TXT entries in reply order are kept, each flag switching off once
		// its format is found.
		for(int i = 0; (entries != null) && (i < entries.size()); i++) {
		    LyricsEntry entry = (LyricsEntry) entries.get(i);
		    if (findAss && (entry.getFormat() == LyricsFormat.ASS)) {
		    	if(findAss) {
			        result.add(entry);
			        findAss = false;
		    	}
		    } else if (findLrc && (entry.getFormat() == LyricsFormat.LRC)) {
		    	if(findLrc) {
			        result.add(entry);
			        findLrc = false;
		    	}
		    } else if (findTxt && (entry.getFormat() == LyricsFormat.TXT)) {
		    	if(findTxt) {
			        result.add(entry);
			        findTxt = false;
		    	}
		    }
		}
		// Results are posted before the status, on the same handler, so they are handled first.
		if((result.size() != 0) && (this.downloader.handler != null))
		    this.downloader.handler.post(new AddResultsTask(this, result));
		postStatus(result.size() > 0);
	}
}
