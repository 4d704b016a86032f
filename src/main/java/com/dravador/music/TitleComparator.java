/*
 * Orders lyrics entries by name with String.compareTo, which is case-sensitive, so "Z" sorts
 * before "a"; the static titleDescending flag reverses the result.
 */
package com.dravador.music;

import java.util.Comparator;

final class TitleComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2)
	{
		LyricsEntry entry1 = (LyricsEntry) o1;
		LyricsEntry entry2 = (LyricsEntry) o2;

		int result = entry1.getName().compareTo(entry2.getName());

		if (LyricsListAdapter.titleDescending)
		{
			result = -result;
		}

		return result;
	}
}
