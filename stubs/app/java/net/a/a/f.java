// Stands in for the popup-menu library (net.a.a): a popup list anchored to a view that reports the index picked.
package net.a.a;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

public class f implements AdapterView.OnItemClickListener {
    final ListPopupWindow popup;
    final ArrayList<b> items = new ArrayList<>();
    final e adapter;
    a listener;

    public f(Context context) {
        popup = new ListPopupWindow(context);
        adapter = new e(context, items);
        popup.setAdapter(adapter);
        popup.setContentWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setModal(true);
        popup.setOnItemClickListener(this);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(b item) {
        items.add(item);
    }

    public void setAnchor(View anchor) {
        popup.setAnchorView(anchor);
    }

    public void show() {
        adapter.notifyDataSetChanged();
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        if (listener != null) {
            listener.a(position);
        }
    }
}
