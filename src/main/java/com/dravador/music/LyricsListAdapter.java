/*
 * Array adapter that shows LyricsEntry items as rows of a title and a checkbox. Its sort flags and
 * comparators are static, so all instances share them, and sortByTitle orders a list in place with
 * the title comparator.
 */
package com.dravador.music;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravador.xingplayer.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LyricsListAdapter extends ArrayAdapter {
    static boolean timeAscending = true;
    private static Comparator timestampComparator = new TimestampComparator();
    static boolean titleDescending = true;
    private static Comparator titleComparator = new TitleComparator();
    private LayoutInflater inflater;
    Handler handler;

    public LyricsListAdapter(Context context, Handler handler, List list) {
        // ArrayAdapter never inflates the resource id 0, because getView below builds each row
        // itself.
        super(context, 0, list);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    /**
     * Sorts the list in place and sets titleDescending to false, whatever its previous value.
     */
    public static void sortByTitle(List list) {
        titleDescending = false;
        Collections.sort(list, titleComparator);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            row = this.inflater.inflate(R.layout.lyrics_list_item, null);
        } else {
            row = convertView;
        }
        TextView textView = (TextView) row.findViewById(R.id.text1);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.check);
        // A fresh listener is attached on every bind, and it is given this adapter, not the entry.
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        LyricsEntry lyricsEntry = (LyricsEntry) getItem(position);
        textView.setText(lyricsEntry.getTitle());
        // The checked state and tag are set on every call because a recycled row still carries the
        // previous entry's values.
        checkBox.setChecked(lyricsEntry.isChecked());
        checkBox.setTag(lyricsEntry);
        return row;
    }
}
