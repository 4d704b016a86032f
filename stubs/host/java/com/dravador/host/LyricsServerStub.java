// Stands in for the lyrics server: HTTP on 127.0.0.1 answering searchLyrics.asp, searchTitle.asp, searchArtist.asp and
// download.asp from a folder of lyrics files named "Artist - Title.ass/.lrc/.txt" (subfolders too). Search replies are
// EUC-KR text, one "path|file|time" line per match (server folder, file name, modification time in seconds), the line
// LyricsEntry.parse reads; download.asp?path=&file= returns the file's bytes.
package com.dravador.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LyricsServerStub {
    private static final String CHARSET = "EUC-KR";
    private final File folder;
    private final HttpServer server;

    private LyricsServerStub(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LyricsServerStub start(File folder) {
        try {
            return new LyricsServerStub(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String page = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), CHARSET));
                }
            }
            byte[] body = null;
            if (page.equals("download.asp")) {
                File file = new File(new File(folder, query.getOrDefault("path", "")), query.getOrDefault("file", "")).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator)) {
                    body = Files.readAllBytes(file.toPath());
                }
            } else if (page.equals("searchLyrics.asp") || page.equals("searchTitle.asp") || page.equals("searchArtist.asp")) {
                StringBuilder sb = new StringBuilder();
                for (File file : lyricsFiles(folder, new ArrayList<>())) {
                    if (matches(page, query, file)) {
                        String dir = file.getParentFile().getPath().substring(folder.getPath().length()).replace(File.separatorChar, '/');
                        sb.append(dir.isEmpty() ? "/" : dir).append('|').append(file.getName()).append('|')
                            .append(file.lastModified() / 1000).append("\r\n");
                    }
                }
                body = sb.toString().getBytes(CHARSET);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static List<File> lyricsFiles(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    lyricsFiles(file, found);
                } else if (file.getName().toLowerCase().matches(".*\\.(ass|lrc|txt)")) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** searchLyrics: the client's normalized title and artist equal the file's; searchTitle/Artist: any keyword. */
    private static boolean matches(String page, Map<String, String> query, File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String base = name.substring(0, name.lastIndexOf('.'));
        int dash = base.indexOf(" - ");
        String artist = dash < 0 ? "" : base.substring(0, dash);
        String title = dash < 0 ? base : base.substring(dash + 3);
        if (page.equals("searchLyrics.asp")) {
            String type = query.getOrDefault("ltype", "all");
            return (type.equals("all") || type.equalsIgnoreCase(ext)) && normalize(title).equals(query.get("title"))
                && normalize(artist).equals(query.get("artist"));
        }
        String field = (page.equals("searchTitle.asp") ? title : artist).toLowerCase();
        for (String keyword : query.getOrDefault("keyword", "").replace("\"", " ").trim().toLowerCase().split("\\s+")) {
            if (!keyword.isEmpty() && field.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** As the client's LyricsHttpClient.normalizeTitle: lower-case letters and digits up to the first '('. */
    private static String normalize(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '(') {
                break;
            }
            if (Character.isLetterOrDigit(ch)) {
                sb.append(Character.toLowerCase(ch));
            }
        }
        return sb.toString();
    }
}
