package com.dravador.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The lyrics browser's result list; its adapter is a LyricsListAdapter. */
public final class LyricsListView extends ListView {
    public LyricsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LyricsListAdapter getAdapter() {
        return (LyricsListAdapter) super.getAdapter();
    }
}
