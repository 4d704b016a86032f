/*
 * A two-button chooser. The title and artist buttons share one listener, which calls onSelected.
 * onSelected opens the lyrics browser with the song id passed through unchanged and the chosen
 * search mode.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravador.xingplayer.R;

/** Asks whether to search lyrics by title or by artist for the song given as long extra "audio_id". */
public final class QuerySelector extends Activity {
    View primaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_selector);
        QuerySelectorClickListener listener = new QuerySelectorClickListener(this);
        primaryButton = findViewById(R.id.query_title);
        primaryButton.setOnClickListener(listener);
        findViewById(R.id.query_artist).setOnClickListener(listener);
    }

    void onSelected(boolean byTitle) {
        // A missing "audio_id" is forwarded as -1; this chooser does not finish, so it stays
        // beneath the browser.
        startActivity(new Intent(this, QueryLyricsBrowserActivity.class)
                .putExtra("audio_id", getIntent().getLongExtra("audio_id", -1)).putExtra("by_title", byTitle));
    }
}
