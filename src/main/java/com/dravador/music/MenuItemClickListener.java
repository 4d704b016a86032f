/*
 * Maps a lyrics menu choice to a display mode on the LyricsMenuClickListener's activity, and calls
 * setDisplayMode only when the mode actually changes. Item 0 opens the lyrics options, item 1
 * selects mode 0, and items 2 to 4 choose among the lyric views that hold content.
 */
package com.dravador.music;

import net.a.a.a;

final class MenuItemClickListener implements a
{
  private LyricsMenuClickListener owner;

  MenuItemClickListener (final LyricsMenuClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void a (final int i)
  {
    int currentmode = owner.activity.displayMode;

    switch (i) {
      case 1:
        currentmode = 0;
        break;
      case 0:
        Navigator.showLyricsOptions (owner.activity);
        break;
      // Takes the first view that has lyrics, checking lyricsView, then altLyricsView, then
      // textLyricsView. If none has lyrics, the mode stays as it is. For example, when only
      // altLyricsView and textLyricsView hold lyrics, item 2 gives mode 2 and item 3 gives mode 3.
      case 2:
        if (owner.activity.lyricsView.hasLyrics ()) {
          currentmode = 1;
        }
        else if (owner.activity.altLyricsView.hasLyrics ()) {
          currentmode = 2;
        }
        else if (owner.activity.textLyricsView.hasLyrics ()) {
          currentmode = 3;
        }

        break;
      case 3:
        // Item 3 is LRC only when ASS and LRC are both listed; with ASS and TXT alone it is TXT.
        if (owner.activity.lyricsView.hasLyrics () && owner.activity.altLyricsView.hasLyrics ()) {
          currentmode = 2;
        }
        else {
          currentmode = 3;
        }

        break;
      case 4:
        currentmode = 3;
        break;
    }

    if (currentmode != owner.activity.displayMode) {
      owner.activity.setDisplayMode (currentmode);
    }
  }
}
