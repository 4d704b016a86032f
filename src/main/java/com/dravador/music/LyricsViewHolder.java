/*
 * Groups the two icons and two text views of one lyrics list row.
 */
package com.dravador.music;

import android.widget.ImageView;
import android.widget.TextView;

final class LyricsViewHolder {
	ImageView leftIcon;
	TextView titleView;
	TextView subtitleView;
	ImageView rightIcon;
}
