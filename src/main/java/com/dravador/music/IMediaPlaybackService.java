/*
 * The binder interface of the playback service, through which the screens control the queue,
 * playback, seeking and track details. Every method may throw RemoteException because each call
 * crosses the binder to the service, so callers have to handle failures around each call.
 * LrcRenderView, for example, catches any exception from getPosition and keeps polling.
 */
package com.dravador.music;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {
	void openFile(String path) throws RemoteException;
	void openQueue(long[] list, int position) throws RemoteException;
	int getQueuePosition() throws RemoteException;
	boolean isPlaying() throws RemoteException;
	void play() throws RemoteException;
	void pause() throws RemoteException;
	void previous() throws RemoteException;
	void next() throws RemoteException;
	void rewind() throws RemoteException;
	void togglePlayback() throws RemoteException;
	/**
	 * LrcRenderView reads this about every 200 ms and compares it with each lyric line's time, so
	 * its unit has to match the times the lyric parser gives.
	 */
	long getPosition() throws RemoteException;
	long getDuration() throws RemoteException;
	long seek(long ms) throws RemoteException;
	String getTrackName() throws RemoteException;
	String getAlbumName() throws RemoteException;
	long getAlbumId() throws RemoteException;
	String getArtistName() throws RemoteException;
	long getTrackId() throws RemoteException;
	void enqueue(long[] list, int action) throws RemoteException;
	long[] getQueue() throws RemoteException;
	void moveQueueItem(int from, int to) throws RemoteException;
	void removeQueueItem(int index) throws RemoteException;
	String getPath() throws RemoteException;
	long getCurrentAudioId() throws RemoteException;
	void setShuffleMode(int mode) throws RemoteException;
	int getRepeatMode() throws RemoteException;
	int getTrackIdAt(int index, int fallback) throws RemoteException;
	int getIndexForId(long id) throws RemoteException;
	void setRepeatMode(int mode) throws RemoteException;
	int getShuffleMode() throws RemoteException;
	int getAudioSessionId() throws RemoteException;
	int getPlaybackState() throws RemoteException;
	void close() throws RemoteException;
	void stop() throws RemoteException;
	long getArtistId() throws RemoteException;
	long getAudioId() throws RemoteException;
	void setQueuePosition(int index) throws RemoteException;
	int removeTrack(long id) throws RemoteException;
	void notifyChange() throws RemoteException;
	int removeTracks(int first, int last) throws RemoteException;
	int getMediaMountedCount() throws RemoteException;
	void update() throws RemoteException;
}
