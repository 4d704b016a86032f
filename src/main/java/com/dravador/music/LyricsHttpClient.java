/*
 * Talks to a lyrics server over plain HTTP: it builds search and download URLs whose values are
 * percent-encoded as EUC-KR, reads search replies as one LyricsEntry per line, optionally
 * weighting entries against keywords, and streams downloads into local files. Failures are
 * generally logged and returned as null or false. Connections get a 30-second connect timeout and
 * skip caches, and they are closed in finally blocks that also run on early returns.
 */
package com.dravador.music;

import android.util.Log;

import com.dravador.common.FileUtils;
import com.dravador.common.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class LyricsHttpClient {
	private static final String TAG = "HttpUtils";

	/** The lyrics server as host[:port]: system property lyrics.server, else the given address. */
	private static String server() {
		return System.getProperty("lyrics.server", "203.0.113.10");
	}
	
	/**
	 * Encodes the whole path as one EUC-KR component, so any '/' in it is sent as %2F; returns
	 * null if encoding or URL building fails.
	 */
	private static URL apiUrl(String path) {
        try {
    		String encodePath = URLEncoder.encode(path, "EUC-KR");
    		String spec = String.format("http://lyrics.example/api/%s", encodePath);
    		return new URL(spec);
        } catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}
	
	public static URL searchArtistUrl(String filter) {
		try {
			String encodeFilter = URLEncoder.encode(filter, "EUC-KR");
			// Each %%22 formats to a literal %22, an encoded double quote, so filter abc gives
			// keyword=%22abc%22 and the server sees the keyword in quotes.
			String spec = String.format("http://" + server() + "/searchArtist.asp?keyword=%%22%s%%22", encodeFilter);
			return new URL(spec);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Let's get the URL for the file to download.
	 */
	private static URL downloadUrl(String name, String file) {
		try {
			String encodeName = URLEncoder.encode(name, "EUC-KR");
			String encodeFile = URLEncoder.encode(file, "EUC-KR");
			// Path and file name are encoded separately and sent as two query values.
			String spec = String.format("http://" + server() + "/download.asp?path=%s&file=%s", encodeName, encodeFile);
			return new URL(spec);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}
	
	public static URL searchLyricsUrl(String type, String title, String artist) {
		try {
    		String encodeTitle = URLEncoder.encode(title, "EUC-KR");
    		String encodeArtist = URLEncoder.encode(artist, "EUC-KR");
			// Only title and artist are encoded; type is inserted as given, and the search thread
			// passes "all".
			String spec = String.format("http://" + server() + "/searchLyrics.asp?ltype=%s&title=%s&artist=%s", type, encodeTitle, encodeArtist);
			return new URL(spec);
    	} catch (Exception e) {
    		Log.e(TAG, e.getMessage(), e);
    	}
    	return null;
	}

	public static URL searchTitleUrl(String filter) {
		try {
			String encodeFilter = URLEncoder.encode(filter, "EUC-KR");
			String spec = String.format("http://" + server() + "/searchTitle.asp?keyword=%%22%s%%22", encodeFilter);
			return new URL(spec);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Reads the entry list at the given URL, one entry per line.
	 * @return the parsed entries, or null on failure
	 */
	public static List fetchEntries(URL url) {
		// A null URL, which the URL builders return on failure, is answered with null rather than
		// an empty list.
		if(url == null)
			return null;
		
		List entries = new ArrayList();
		HttpURLConnection httpUrlConnection = null;
		BufferedReader bufferedReader = null;
		
		try {
			httpUrlConnection = (HttpURLConnection) url.openConnection();  
			if (httpUrlConnection != null) {
				// The 30-second limit covers only establishing the connection; no read timeout is
				// set here.
				httpUrlConnection.setConnectTimeout(30000);
				httpUrlConnection.setUseCaches(false);
				
				int responseCode = httpUrlConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					bufferedReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), "EUC-KR"));
					String readLine;
					while((readLine = bufferedReader.readLine()) != null) {
						// Each line, even a blank one, becomes an entry via LyricsEntry.parse; a
						// 200 reply with no body gives an empty list.
						LyricsEntry entry = LyricsEntry.parse(readLine);
						entries.add(entry);
					}
				}
				else {	// Error
			        Log.d(TAG, "ErrorResponseCode=" + responseCode);
			        // A non-200 reply yields null, so callers can tell failure from an empty
			        // result.
			        return null;
				}
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			// Runs on every exit, including the early null returns, so the reader and connection
			// are released.
			IoUtils.closeQuietly(bufferedReader);
	        if(httpUrlConnection != null)
	            httpUrlConnection.disconnect();
		}
		return entries;
	}
	

	/**
	 * Same request as fetchEntries, but each entry also gets a weight: 2 per keyword found in its
	 * lowercased file name, then, only if some keyword matched, 2 more for .ass or 1 more for
	 * .lrc. For keywords Song and Artist and file song-artist.lrc the weight is 2 + 2 + 1 = 5; a
	 * file matching no keyword keeps 0 whatever its extension. All entries are kept in reply
	 * order.
	 */
	public static List fetchMatchingEntries(URL url, List keywords) {
		if(url == null)
			return null;
		
		List entries = new ArrayList();
		HttpURLConnection httpUrlConnection = null;
		BufferedReader bufferedReader = null;
		
		try {
			httpUrlConnection = (HttpURLConnection) url.openConnection();  
			if (httpUrlConnection != null) {
				httpUrlConnection.setConnectTimeout(30000);
				httpUrlConnection.setUseCaches(false);
				
				int responseCode = httpUrlConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					bufferedReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), "EUC-KR"));
					String readLine;
					while((readLine = bufferedReader.readLine()) != null) {
						LyricsEntry entry = LyricsEntry.parse(readLine);
						String name = entry.getFileName().toLowerCase();
						int weight = 0;
	                	// Keywords must be Strings; the test is a case-insensitive substring
	                	// match, so a keyword appearing twice in the name still adds only 2.
	                	for(Object keywordObj : keywords) {
		                    if (name.contains(((String)keywordObj).toLowerCase())) {
		                        weight += 2;
		                    }
	                	}
	                	// ASS > LRC > TXT
	                	if(weight > 0) {
			                if (name.endsWith(".ass")) {
			                    weight += 2;
			                } else if (name.endsWith(".lrc")) {
			                    weight++;
			                } else if (name.endsWith(".txt")) {
			                    weight += 0;
			                }
	                	}
	                	
	                	entry.setWeight(weight);
						entries.add(entry);
					}
				}
				else {
			        Log.d(TAG, "ErrorResponseCode=" + responseCode);
			        return null;
				}
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
				}
			}
			if(httpUrlConnection != null)
				httpUrlConnection.disconnect();
		}
		return entries;
	}
	
	/**
	 * Fetches one entry's file from the download URL built from its path and file name; returns
	 * false for a null entry, a non-200 reply or any exception.
	 */
	public static boolean downloadLyrics(LyricsEntry entry, String path) {
		if(entry == null)
			return false;
		
		File outputFile = new File(path);

		// Copies in 4096-byte chunks until read reports no more bytes.
		byte[] bytes = new byte[4096];
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		
		try {
			connection = (HttpURLConnection) downloadUrl(entry.getPath(), entry.getFileName()).openConnection();    
			if (connection != null) {
				connection.setConnectTimeout(30000);
				connection.setUseCaches(false);

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// The parent directory and output file are created only after a 200 reply, so
					// a failed status leaves no file behind.
					FileUtils.ensureParentDir(outputFile);
					out = new FileOutputStream(outputFile);
					in = connection.getInputStream();
					int readByte = 0;
					
					while((readByte = in.read(bytes)) > 0) {
						out.write(bytes, 0, readByte);
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// A partly written file is deleted so a broken download does not look complete.
			if(outputFile.exists()) {
				outputFile.delete();
			}
			return false;
			
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if(connection != null)
				connection.disconnect();
		}

		return true;
	}
	
	/**
	 * Same download loop as downloadLyrics, but the URL comes from apiUrl and the caller supplies
	 * the output File; a null File returns false at once.
	 */
	public static boolean downloadFromApi(String path, File outputFile) {
		if(outputFile == null)
			return false;
		
		byte[] bytes = new byte[4096];
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		
		try {
			connection = (HttpURLConnection) apiUrl(path).openConnection();    
			if (connection != null) {
				connection.setConnectTimeout(30000);
				connection.setUseCaches(false);

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					FileUtils.ensureParentDir(outputFile);
					out = new FileOutputStream(outputFile);
					in = connection.getInputStream();
					int readByte = 0;
					
					while((readByte = in.read(bytes)) > 0) {
						out.write(bytes, 0, readByte);
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			if(outputFile != null) {
				if(outputFile.exists()) {
					outputFile.delete();
				}
			}
			return false;
			
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if(connection != null)
				connection.disconnect();
		}

		return true;
	}

	/**
	 * Reduces a title to lowercase letters and digits from its start up to the first '('; spaces,
	 * punctuation and everything from the parenthesis on are dropped. For example "Hello World
	 * (Live)" becomes helloworld, and null or empty input gives an empty string.
	 */
	public static String normalizeTitle(String title) {
		if ((title == null) || (title.length() == 0)) {
			return "";
		}
		try {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < title.length(); i++) {
				char ch = title.charAt(i);
				if (ch == '(') {
					break;
				}
				if (Character.isDigit(ch)) {
					builder.append(ch);
				} else if (Character.isLetter(ch)) {
					// Character.isLetter also accepts letters without case, such as Hangul, which
					// are kept unchanged.
					if (Character.isUpperCase(ch)) {
						builder.append(Character.toLowerCase(ch));
					} else {
						builder.append(ch);
					}
				}
			}
			return builder.toString();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

}
