package com.dravador.music;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one row's views.
 */
final class TrackViewHolder {
    TextView line1;
    TextView line2;
    ImageView playIndicator;
    ImageView icon;
}
