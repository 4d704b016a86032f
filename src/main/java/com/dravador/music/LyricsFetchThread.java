package com.dravador.music;

import android.text.TextUtils;

import com.dravador.common.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LyricsFetchThread extends Thread
{
	final LyricsDownloader playlist;
	private List tracks;
	private String directory;
	private String baseName;
	
	public LyricsFetchThread( LyricsDownloader downloader, String path )
	{
		super();
		this.playlist = downloader;
		// Works on a copy, so later changes to the downloader's results do not affect this run.
		this.tracks = new ArrayList(downloader.results);
		this.directory = FileUtils.getParentPath(path);
		this.baseName = FileUtils.getBaseName(FileUtils.getFileName(path));
	}

	private void notifyResult(boolean result) {
		if (playlist.handler != null)
			playlist.handler.post(new ScanResultRunnable(this, result));
	}
	
	@Override
	public final void run()
	{
		// An empty list or an empty directory or base name reports failure without downloading.
		if (tracks.size() > 0 && !TextUtils.isEmpty(directory) && !TextUtils.isEmpty(baseName)) {
			String title;
			LyricsEntry entry;
			title = directory + "/" + baseName;

			int successCount = 0;
			for (Iterator lyricsList = tracks.iterator();lyricsList.hasNext();) {
				entry = (LyricsEntry) lyricsList.next();
				// Each file is named the base path plus the entry's lowercased extension; entries
				// with the same extension write the same file.
				String fileToSave = new StringBuilder(String.valueOf(title)).append('.')
						.append(FileUtils.getExtension(entry.getName()).toLowerCase())
						.toString();
				if (LyricsHttpClient.downloadLyrics(entry, fileToSave))
					successCount++;
			}
			
			// One successful download is enough to report success.
			notifyResult(successCount > 0);
		} else {
			notifyResult(false);
		}		
	}	
}
