// Stands in for the popup-menu library (net.a.a): one menu item, a title and an icon.
package net.a.a;

import android.graphics.drawable.Drawable;

public class b {
    String title;
    Drawable icon;

    public void a(String title) {
        this.title = title;
    }

    public void a(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return title;
    }
}
