/*
 * Orders lyrics entries by timestamp, then by name on ties, and reverses both when
 * LyricsListAdapter.timeAscending is false.
 */
package com.dravador.music;

import java.util.Comparator;

final class TimestampComparator implements Comparator
{
	@Override
	public final int compare(Object o1, Object o2)
	{
		LyricsEntry entry1 = (LyricsEntry) o1;
		LyricsEntry entry2 = (LyricsEntry) o2;

		int result = entry1.getTimestamp() - entry2.getTimestamp();

		if( result == 0 )
		{
			result = entry1.getName().compareTo(entry2.getName());
		}

		// For example, timestamps 5 and 3 give 2, putting the first entry after the second;
		// descending order turns this into -2.
		if (!LyricsListAdapter.timeAscending)
		{
			result = -result;
		}

		return result;
	}

}
