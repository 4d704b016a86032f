/*
 * Holds references to one list row's views plus a CharArrayBuffer and a char array; it has no
 * behavior.
 */
package com.dravador.music;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView artistView;
    TextView durationView;
    TextView titleView;
    ImageView playIndicatorView;
    CharArrayBuffer charBuffer;
    char[] chars;
}
