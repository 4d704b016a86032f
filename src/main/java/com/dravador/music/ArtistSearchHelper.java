/*
 * A plain holder pairing an album browser with the string kept for unknown artists.
 */
package com.dravador.music;

final class ArtistSearchHelper {
    String unknownArtistName;
    AlbumBrowserActivity activity;
}
