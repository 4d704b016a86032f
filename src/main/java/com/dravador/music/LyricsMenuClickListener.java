/*
 * Rebuilds the activity's lyricsMenu object on each click from string and drawable resources,
 * chooses what to pass to it from the validity of the three lyrics targets, then calls setAnchor
 * with the clicked view and show.
 */
package com.dravador.music;

import android.view.View;

import com.dravador.xingplayer.R;

final class LyricsMenuClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    LyricsMenuClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
        this.activity = mediaPlaybackActivity;
    }

    @Override
    public final void onClick(View view) {
        // A new instance replaces any earlier lyricsMenu, so nothing from the previous click
        // carries over.
        this.activity.lyricsMenu = new net.a.a.f(this.activity);
        // MenuItemClickListener receives this listener, through which it can reach the activity
        // field.
        this.activity.lyricsMenu.a(new MenuItemClickListener(this));
        net.a.a.b searchItem = new net.a.a.b();
        searchItem.a(this.activity.getString(R.string.search_lyrics_title));
        searchItem.a(this.activity.getResources().getDrawable(R.drawable.ic_am_search));
        this.activity.lyricsMenu.a(searchItem);
        // show_no is passed only when at least one target is valid; isValid returns a Boolean that
        // is unboxed here.
        if (this.activity.assTarget.isValid() || this.activity.lrcTarget.isValid() || this.activity.txtTarget.isValid()) {
            net.a.a.b noneItem = new net.a.a.b();
            noneItem.a(this.activity.getString(R.string.show_no));
            noneItem.a(this.activity.getResources().getDrawable(R.drawable.ic_am_lyrics_none));
            this.activity.lyricsMenu.a(noneItem);
        }
        // The three format objects follow in ass, lrc, txt order, each only if its own target is
        // valid; with only lrcTarget valid, the sequence is search, none, lrc.
        if (this.activity.assTarget.isValid()) {
            net.a.a.b assItem = new net.a.a.b();
            assItem.a(this.activity.getString(R.string.show_ass));
            assItem.a(this.activity.getResources().getDrawable(R.drawable.ic_am_lyrics_ass));
            this.activity.lyricsMenu.a(assItem);
        }
        if (this.activity.lrcTarget.isValid()) {
            net.a.a.b lrcItem = new net.a.a.b();
            lrcItem.a(this.activity.getString(R.string.show_lrc));
            lrcItem.a(this.activity.getResources().getDrawable(R.drawable.ic_am_lyrics_lrc));
            this.activity.lyricsMenu.a(lrcItem);
        }
        if (this.activity.txtTarget.isValid()) {
            net.a.a.b txtItem = new net.a.a.b();
            txtItem.a(this.activity.getString(R.string.show_txt));
            txtItem.a(this.activity.getResources().getDrawable(R.drawable.ic_am_lyrics_txt));
            this.activity.lyricsMenu.a(txtItem);
        }
        this.activity.lyricsMenu.setAnchor(view);
        this.activity.lyricsMenu.show();
    }
}
