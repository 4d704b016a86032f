package com.dravador.music;

import java.util.ArrayList;
import java.util.List;

final class CollectionUtils {
    /** The entries listed by the lyrics browser on screen. */
    static List entries = new ArrayList();

    /**
     * Returns a new list of the checked entries, in the order of entries.
     */
    static List getSelectedEntries() {
        List selected = new ArrayList();
        for (Object entry : entries) {
            if (((LyricsEntry) entry).isChecked()) {
                selected.add(entry);
            }
        }
        return selected;
    }
}
