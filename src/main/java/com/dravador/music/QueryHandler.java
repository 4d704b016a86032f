/*
 * Receives the asynchronous playlist query result and passes it, through the activity's
 * mergePlaylists, to the playlist browser's activity.
 */
package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class QueryHandler extends AsyncQueryHandler
{
	private PlaylistBrowserAdapter browser;
	
	QueryHandler( PlaylistBrowserAdapter browser, ContentResolver cr )
	{
		super(cr);
		this.browser = browser;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.AsyncQueryHandler#onQueryComplete(int, java.lang.Object,
	 * android.database.Cursor)
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie,
			Cursor cursor) {
		// A null cursor skips merging and reaches setCursor as null; token and cookie are ignored.
		Cursor mergedPlaylists = cursor != null ? this.browser.activity.mergePlaylists(cursor) : cursor;
		this.browser.activity.setCursor(mergedPlaylists);
	}
}
