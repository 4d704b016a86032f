/*
 * Turns each IMediaPlaybackService call into one binder transaction. A call builds a request
 * Parcel that starts with the interface token and holds the arguments in declaration order, then
 * transacts with the method's code, checks the reply for a remote exception, and reads one typed
 * value. Parcels come from a pool, so request and reply must each be recycled once. The request is
 * recycled in call; the reply is recycled in call on failure, and otherwise by the typed reader.
 * Callers of the helpers never handle recycling.
 */
package com.dravador.music;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PlaybackServiceApi.onTransact: same codes, arguments and replies. Members that
 * onTransact does not dispatch fail, except getAudioId (the same value as code 24).
 */
final class MediaPlaybackServiceProxy implements IMediaPlaybackService {
	/**
	 * The service's binder; asBinder returns it.
	 */
	private final IBinder remote;

	MediaPlaybackServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override public IBinder asBinder() { return remote; }

	/** A request parcel: the descriptor, then the given ints. */
	private static Parcel data(int... values) {
		Parcel data = Parcel.obtain();
		// Every request begins with this descriptor; the ints follow in argument order, so data(3,
		// 7) writes the token, then 3, then 7.
		data.writeInterfaceToken("com.dravador.music.IMediaPlaybackService");
		for (int value : values)
			data.writeInt(value);
		return data;
	}

	private static Parcel dataLong(long value) {
		// The token is followed by one long.
		Parcel data = data();
		data.writeLong(value);
		return data;
	}

	private static Parcel data(long[] list, int value) {
		Parcel data = data();
		// writeLongArray writes the length before the elements, and the int argument comes after
		// the array.
		data.writeLongArray(list);
		data.writeInt(value);
		return data;
	}

	/** Sends and recycles data; the caller reads and recycles the reply. */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Flags 0 make this a two-way call that blocks until the reply arrives.
			remote.transact(code, data, reply, 0);
			// readException rethrows an exception the service wrote into the reply, so a failure
			// there surfaces here rather than as a value read from an error reply.
			reply.readException();
		} catch (RemoteException | RuntimeException e) {
			// On failure the caller never gets the reply, so it is recycled here; on success the
			// caller owns it.
			reply.recycle();
			throw e;
		} finally {
			// The request is recycled on both paths.
			data.recycle();
		}
		return reply;
	}

	private void callVoid(int code, Parcel data) throws RemoteException { call(code, data).recycle(); }

	/**
	 * Each reply holds one value after the exception header; booleans also come back as ints.
	 */
	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	private long callLong(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		long result = reply.readLong();
		reply.recycle();
		return result;
	}

	/**
	 * Only for calls that take no arguments, so the request holds just the token.
	 */
	private String callString(int code) throws RemoteException {
		Parcel reply = call(code, data());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public void openFile(String path) throws RemoteException {
		Parcel data = data();
		// The path goes after the token as the only argument.
		data.writeString(path);
		callVoid(1, data);
	}

	@Override public void openQueue(long[] list, int position) throws RemoteException { callVoid(2, data(list, position)); }
	@Override public int getQueuePosition() throws RemoteException { return callInt(3, data()); }
	/**
	 * The boolean is carried as an int: any nonzero value means playing.
	 */
	@Override public boolean isPlaying() throws RemoteException { return callInt(4, data()) != 0; }
	@Override public void play() throws RemoteException { callVoid(5, data()); }
	@Override public void pause() throws RemoteException { callVoid(6, data()); }
	@Override public void previous() throws RemoteException { callVoid(7, data()); }
	@Override public void next() throws RemoteException { callVoid(8, data()); }
	@Override public void rewind() throws RemoteException { callVoid(9, data()); }
	@Override public void togglePlayback() throws RemoteException { callVoid(10, data()); }
	@Override public long getPosition() throws RemoteException { return callLong(11, data()); }
	@Override public long getDuration() throws RemoteException { return callLong(12, data()); }
	/**
	 * The requested position goes as a long, and the long the service returns comes back.
	 */
	@Override public long seek(long ms) throws RemoteException { return callLong(13, dataLong(ms)); }
	@Override public String getTrackName() throws RemoteException { return callString(14); }
	@Override public String getAlbumName() throws RemoteException { return callString(15); }
	@Override public long getAlbumId() throws RemoteException { return callLong(16, data()); }
	@Override public String getArtistName() throws RemoteException { return callString(17); }
	@Override public long getTrackId() throws RemoteException { return callLong(18, data()); }
	@Override public void enqueue(long[] list, int action) throws RemoteException { callVoid(19, data(list, action)); }

	@Override
	public long[] getQueue() throws RemoteException {
		Parcel reply = call(20, data());
		// createLongArray reads the length that prefixes the array, then that many longs.
		long[] result = reply.createLongArray();
		reply.recycle();
		return result;
	}

	@Override public void moveQueueItem(int from, int to) throws RemoteException { callVoid(21, data(from, to)); }
	@Override public void removeQueueItem(int index) throws RemoteException { callVoid(22, data(index)); }
	@Override public String getPath() throws RemoteException { return callString(23); }
	@Override public long getCurrentAudioId() throws RemoteException { return callLong(24, data()); }
	@Override public void setShuffleMode(int mode) throws RemoteException { callVoid(25, data(mode)); }
	@Override public int getRepeatMode() throws RemoteException { return callInt(26, data()); }
	/**
	 * Both ints go in order, index first, then fallback.
	 */
	@Override public int getTrackIdAt(int index, int fallback) throws RemoteException { return callInt(27, data(index, fallback)); }
	@Override public int getIndexForId(long id) throws RemoteException { return callInt(28, dataLong(id)); }
	@Override public void setRepeatMode(int mode) throws RemoteException { callVoid(29, data(mode)); }
	@Override public int getShuffleMode() throws RemoteException { return callInt(30, data()); }
	@Override public int getAudioSessionId() throws RemoteException { return callInt(31, data()); }
	@Override public int getPlaybackState() throws RemoteException { return callInt(32, data()); }
	@Override public void close() throws RemoteException { callVoid(33, data()); }
	@Override public long getAudioId() throws RemoteException { return getCurrentAudioId(); }
	/**
	 * This member and the others below it throw before any Parcel is obtained, so nothing needs
	 * recycling.
	 */
	@Override public void stop() throws RemoteException { throw new RemoteException(); }
	@Override public long getArtistId() throws RemoteException { throw new RemoteException(); }
	@Override public void setQueuePosition(int index) throws RemoteException { throw new RemoteException(); }
	@Override public int removeTrack(long id) throws RemoteException { throw new RemoteException(); }
	@Override public void notifyChange() throws RemoteException { throw new RemoteException(); }
	@Override public int removeTracks(int first, int last) throws RemoteException { throw new RemoteException(); }
	@Override public int getMediaMountedCount() throws RemoteException { throw new RemoteException(); }
	@Override public void update() throws RemoteException { throw new RemoteException(); }
}
