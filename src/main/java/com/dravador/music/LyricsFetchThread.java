/*
 * Downloads each chosen lyrics entry on a background thread and saves it next to the given media
 * file. It then posts one overall success flag back through the downloader's handler.
 */
package com.dravador.music;

import android.text.TextUtils;

import com.dravador.common.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LyricsFetchThread extends Thread
{
	final LyricsDownloader downloader;
	private List entries;
	private String directory;
	private String baseName;
	
	public LyricsFetchThread( LyricsDownloader downloader, String path )
	{
		super();
		this.downloader = downloader;
		// Copied at construction so that later changes to the downloader's results do not affect
		// the loop.
		this.entries = new ArrayList(downloader.results);
		this.directory = FileUtils.getParentPath(path);
		this.baseName = FileUtils.getBaseName(FileUtils.getFileName(path));
	}

	private void notifyResult(boolean result) {
		if (downloader.handler != null)
			downloader.handler.post(new ScanResultRunnable(this, result));
	}
	
	@Override
	public final void run()
	{
		if (entries.size() > 0 && !TextUtils.isEmpty(directory) && !TextUtils.isEmpty(baseName)) {
			String basePath;
			LyricsEntry entry;
			basePath = directory + "/" + baseName;

			int successCount = 0;
			for (Iterator it = entries.iterator();it.hasNext();) {
				entry = (LyricsEntry) it.next();
				// The target is the media file's base name plus the entry's lowercased extension;
				// for example, directory d, base b and extension LRC give d/b.lrc. Entries that
				// share an extension map to the same path.
				String fileToSave = new StringBuilder(basePath).append('.')
						.append(FileUtils.getExtension(entry.getName()).toLowerCase())
						.toString();
				if (LyricsHttpClient.downloadLyrics(entry, fileToSave))
					successCount++;
			}
			
			// True when at least one download succeeded; an empty list, or a missing directory or
			// base name, reports false. Without a handler nothing is posted.
			notifyResult(successCount > 0);
		} else {
			notifyResult(false);
		}		
	}	
}
