package com.dravador.music;

import android.text.format.DateFormat;

import com.dravador.common.FileUtils;
import com.dravador.common.NumberParser;

/**
 * A lyrics file: a server result (one "path|file|time" line: server folder, file name whose extension
 * tells the format, modification time in seconds) or the local file beside a song.
 */
public final class LyricsEntry implements Comparable {
    private final String path;
    private final String fileName;
    private final int timestamp;
    private final LyricsFormat format;
    private int weight;
    /**
     * Stays -1 until setSongId is called.
     */
    private long songId = -1;
    private boolean checked;

    private LyricsEntry(String path, String fileName, int timestamp) {
        this.path = path;
        this.fileName = fileName;
        this.timestamp = timestamp;
        String ext = FileUtils.getExtension(fileName).toLowerCase();
        // Any extension other than ass or lrc, including none, counts as TXT.
        this.format = ext.equals("ass") ? LyricsFormat.ASS : ext.equals("lrc") ? LyricsFormat.LRC : LyricsFormat.TXT;
    }

    /** The lyrics file of the given format beside the song: its path with the extension replaced. */
    public static LyricsEntry create(LyricsFormat format, String songPath) {
        int dot = songPath.lastIndexOf('.');
        // A dot counts only after the last slash. "/a/song.mp3" becomes "/a/song.ass", while
        // "/a.d/song" becomes "/a.d/song.ass".
        String p = (dot > songPath.lastIndexOf('/') ? songPath.substring(0, dot) : songPath) + "." + format.name().toLowerCase();
        return new LyricsEntry(p, FileUtils.getFileName(p), 0);
    }

    public static LyricsEntry parse(String line) {
        // Appending "||" and using limit -1 make f[1] and f[2] exist for short lines. For example,
        // "dir" splits into ["dir", "", "", ""].
        String[] f = (line + "||").split("\\|", -1);
        return new LyricsEntry(f[0], f[1], NumberParser.parseIntOrZero(f[2].trim()));
    }

    public String getPath() { return path; }
    public String getFilePath() { return path; }
    public String getFileName() { return fileName; }
    public String getName() { return fileName; }

    public String getTitle() {
        // The timestamp is in seconds and is widened to long before the multiply. A timestamp of
        // zero shows the file name alone.
        return timestamp == 0 ? fileName : fileName + "  (" + DateFormat.format("yyyy-MM-dd", timestamp * 1000L) + ")";
    }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public LyricsFormat getFormat() { return format; }
    public void setWeight(int weight) { this.weight = weight; }
    public void setSongId(long songId) { this.songId = songId; }
    public long getAudioId() { return songId; }
    public int getTimestamp() { return timestamp; }

    /** Plain-text lyrics are read from the file; other formats have no inline text. */
    public String getLyricsText() {
        return format == LyricsFormat.TXT ? FileUtils.readText(path) : null;
    }

    /** Best first: higher weight sorts earlier. */
    @Override
    public int compareTo(Object o) {
        return ((LyricsEntry) o).weight - weight;
    }
}
