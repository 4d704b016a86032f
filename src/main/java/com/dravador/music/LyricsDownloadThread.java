/*
 * Downloads the selected lyrics entries on a background thread, saving each one in the target
 * path's directory under that path's base name plus the entry's own lowercased extension. When
 * done, it posts the outcome to the activity's handler, but only if the activity still treats this
 * thread as its active download.
 */
package com.dravador.music;

import com.dravador.common.FileUtils;

import java.util.Iterator;
import java.util.List;

final class LyricsDownloadThread extends Thread {
    final QueryLyricsBrowserActivity activity;
    private List entries;
    private String directory;
    private String fileName;

    public LyricsDownloadThread(QueryLyricsBrowserActivity queryLyricsBrowserActivity, String newFilePath) {
        super();
        // The selected entries are read once, here at construction, not when run starts.
        this.entries = CollectionUtils.getSelectedEntries();
        this.activity = queryLyricsBrowserActivity;
        this.directory = FileUtils.getParentPath(newFilePath);
    	this.fileName = FileUtils.getBaseName(FileUtils.getFileName(newFilePath));
    }

    public final void run() {
        boolean fail = false;
        String dest = this.directory + "/" + this.fileName;
        Iterator iterator = this.entries.iterator();
        while(iterator.hasNext()) {
            LyricsEntry entry = (LyricsEntry) iterator.next();
            String ext = FileUtils.getExtension(entry.getFileName());
            String destination = dest + '.' + ext.toLowerCase();	// 손전등.ass or 손전등.lrc
            if (!LyricsHttpClient.downloadLyrics(entry, destination))
				fail = true;
            else
            	fail = false;

			// Stops at the first failed download, so later entries are not tried and fail stays
			// true.
			if(fail)
				break;
        }
        // A thread the activity no longer treats as active posts nothing.
        if(this.activity.isActiveDownload(this))
            this.activity.handler.post(new LyricsDownloadRunnable(this, fail));
    }
}
