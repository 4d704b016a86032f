/*
 * Path-string helpers plus small text file readers and writers over java.io. Path parsing treats
 * only '/' as a separator. Both readers strip a leading byte order mark from the first line and
 * swallow I/O errors, returning whatever was read so far, so a missing file yields an empty string
 * or an empty list.
 */
package com.dravador.common;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
	public static final String lineSeparator = System.getProperty("line.separator");

	public static void ensureParentDir(File aFile) {
		if (aFile != null) {
			File parent = aFile.getParentFile();
			if (parent != null) {
				if (!parent.exists()) {
					// The result of mkdirs is ignored; if it fails, opening a stream in that
					// directory throws later.
					parent.mkdirs();
				}
			}
		}
	}

	public static boolean exists(String path) {
		if (path != null && path.length() != 0) {
			return new File(path).exists();
		}
		return false;
	}

	public static boolean writeText(String path, String text) {
		File file = new File(path);
		OutputStream os = null;
		try {
			ensureParentDir(file);
			os = new FileOutputStream(file);
			// Uses the platform default charset. Any exception inside the try, a null text
			// included, returns false after the stream has been closed.
			os.write(text.getBytes());
		}
		catch (Exception e) {
			return false;
		}
		finally {
			IoUtils.close(os);
		}
		return true;
	}

	public static boolean deleteFile(String path) {
		boolean result = false;
		if (path != null && path.length() != 0)	{
			File file = new File(path);
			if (file.exists()) {
				result = file.delete();
			}
		}
		return result;
	}

	/** returns all but the last segment of a path */
	public static String getParentPath(String path) {
		// Example: /a/b/c.txt gives /a/b; both c.txt and /c.txt give an empty string.
		int separatorAt = TextUtils.isEmpty(path) ? -1 : path.lastIndexOf('/');
		if (separatorAt < 0) {
			return "";
		}
		return path.substring(0, separatorAt);
	}

	public static String getExtension(String path) {
		String extension = "";
		if (!TextUtils.isEmpty(path)) {
			// Holds the index just after the last dot, which is 0 when the path has no dot.
			int lastDotAt = path.lastIndexOf('.') + 1;
			if (lastDotAt > 0) {
				// A trailing dot is clamped so the result is the dot itself: name. gives '.',
				// while a.mp3 gives mp3.
				lastDotAt = lastDotAt > path.length() - 1 ? path.length() - 1 : lastDotAt;
				extension = path.substring(lastDotAt);
			}
		}
		return extension;
	}

	public static String getFileName(String path) {
		String fileName = "";
		if (!TextUtils.isEmpty(path)) {
			int lastSlashAt = path.lastIndexOf('/') + 1;
			lastSlashAt = lastSlashAt >= 0 ? lastSlashAt : 0;
			// Example: /a/b/c.txt gives c.txt and a path without a slash comes back whole; a
			// trailing slash is clamped to the last character, so /a/b/ gives /.
			lastSlashAt = lastSlashAt > path.length() - 1 ? path.length() - 1 : lastSlashAt;
			fileName = path.substring(lastSlashAt);
		}
		return fileName;
	}

	/** /a/b/c.txt => c */
	public static String getBaseName(String path) {
		String baseName = "";
		if (!TextUtils.isEmpty(path)) {
			int lastSlashAt = path.lastIndexOf('/');

			int start;

			if (lastSlashAt >= 0) {
				start = lastSlashAt < path.length() ? lastSlashAt + 1 : lastSlashAt;
			}
			else {
				start = 0;
			}

			// Example: .profile keeps its whole name, because a dot at index 0 does not count as
			// an extension, and /a.b/c gives c because that dot lies before start.
			int lastDotAt = path.lastIndexOf('.');
			// a dot before the last slash belongs to a directory, not to the file name
			int end = lastDotAt <= 0 || lastDotAt < start ? path.length() : lastDotAt;
			baseName = path.substring(start, end);
		}
		return baseName;
	}

	// +=============================================
	// Readers
	// +=============================================
	public static String readText(String path) {
		String text = "";
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		String line;
		boolean first = true;
		try {
			br = new BufferedReader(new FileReader(path));
			// Every line is joined back with the platform line separator, so the text ends with
			// one even when the file did not.
			while ((line = br.readLine()) != null) {
				if (first) {
					first = false;
					// strip a leading byte order mark
					if (line.startsWith("\uFEFF") || line.startsWith("\uFFFE")) {
						line = line.substring(1);
					}
				}
				sb.append(line);
				sb.append(lineSeparator);
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
		finally {
			IoUtils.close(br);
		}
		// The reader has been closed in finally, and text read before any error is still returned.
		text = sb.toString();
		return text;
	}

	public static List readLines(String path) {
		// A raw List of String lines without their terminators; it stays empty when the file
		// cannot be opened.
		List list = new ArrayList();
		BufferedReader br = null;
		String line;
		boolean first = true;
		try {
			br = new BufferedReader(new FileReader(path));
			while ((line = br.readLine()) != null) {
				if (first) {
					first = false;

					// strip a leading byte order mark
					if (line.startsWith("\uFEFF") || line.startsWith("\uFFFE")) {
						line = line.substring(1);
					}
				}
				list.add(line);
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
		finally {
			IoUtils.close(br);
		}
		return list;
	}
}
