/*
 * Renders lyric lines from a list of strings in a list view, styling each row from the shared
 * LrcRenderView. The row at the highlighter's current index gets the highlight color and is handed
 * to the highlighter, and every other row is white. After styling, each row view goes to the
 * matching LyricLine in the render view's lineItems. So lineItems must hold an entry for every
 * position of the list.
 */
package com.dravador.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravador.music.lyric.LyricLine;
import com.dravador.xingplayer.R;

import java.util.ArrayList;

public final class LrcListAdapter extends ArrayAdapter {
    private LrcRenderView renderView;
    private ArrayList lines;

    public LrcListAdapter(LrcRenderView lrcRenderView, Context context, ArrayList list) {
        super(context, R.layout.lrc_render_list_item, list);
        this.renderView = lrcRenderView;
        this.lines = list;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lrc_render_list_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.line);
        // With a null or empty list the text is left as it was, but the row is still handed to its
        // LyricLine below.
        if (this.lines != null && this.lines.size() != 0) {
            boolean highlighted = this.renderView.lineHighlighter != null && position == this.renderView.lineHighlighter.getIndex();
            int textColor = highlighted ? -5374161 : Color.WHITE;
            if (highlighted) {
                this.renderView.lineHighlighter.highlight(textView);
            }
            textView.setSingleLine(false);
            textView.setTextSize(this.renderView.textSize);
            textView.setTextColor(textColor);
            textView.setShadowLayer(2.0f, 0.0f, 0.0f, Color.BLACK);
            textView.setPadding(3, 5, 3, 5);
            textView.setText((String) this.lines.get(position));
        }
        ((LyricLine) this.renderView.lineItems.get(position)).setData(convertView);
        return convertView;
    }
}
