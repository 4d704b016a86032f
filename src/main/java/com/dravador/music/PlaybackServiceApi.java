/*
 * Server side of the playback service's Binder interface. A caller in another process sends a
 * numbered transaction, and onTransact checks the interface token and reads the arguments in the
 * order they were written. It then calls the matching abstract method, which the service
 * implements, and writes a no-exception marker followed by any result. asInterface gives clients
 * the local object when it lives in the same process and a proxy otherwise. The transaction
 * numbers are the wire contract, so they must match what the client side sends for each method.
 */
package com.dravador.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * Service api
 */
public abstract class PlaybackServiceApi extends Binder implements
		IMediaPlaybackService {
	public PlaybackServiceApi() {
		// Registering the descriptor is what lets queryLocalInterface return this object to
		// callers in the same process.
		attachInterface(this, "com.dravador.music.IMediaPlaybackService");
	}

	/**
	 * Cast into a IMediaPlaybackService interface, or return null.
	 */
	public static IMediaPlaybackService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dravador.music.IMediaPlaybackService");
		// A local hit skips parceling entirely, so calls go straight to the implementation.
		if (iin != null && iin instanceof IMediaPlaybackService) {
			return (IMediaPlaybackService) iin;
		}
		// Any other binder is wrapped so that each call is marshalled into a transaction.
		return new MediaPlaybackServiceProxy(
				obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Every listed case returns true, so Binder treats the transaction as handled and sends
		// the reply.
		switch (code) {
		case 1: {
			// enforceInterface throws if the caller wrote a different descriptor, which is why
			// each case checks it before reading arguments.
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			String _arg0;
			_arg0 = data.readString();
			this.openFile(_arg0);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long[] _arg0;
			// The long array must be read before the int because the sender writes them in that
			// order; swapping the reads would misparse the parcel.
			_arg0 = data.createLongArray();
			int _arg1;
			_arg1 = data.readInt();
			this.openQueue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _result = this.getQueuePosition();
			// The status goes before the result because the client reads the status first and only
			// then the return value.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 4: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			boolean _result = this.isPlaying();
			reply.writeNoException();
			// Booleans cross as an int: 1 for true, 0 for false.
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 5: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.play();
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.pause();
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.previous();
			reply.writeNoException();
			return true;
		}
		case 8: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.next();
			reply.writeNoException();
			return true;
		}
		case 9: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.rewind();
			reply.writeNoException();
			return true;
		}
		case 10: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			this.togglePlayback();
			reply.writeNoException();
			return true;
		}
		case 11: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _result = this.getPosition();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 12: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _result = this.getDuration();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 13: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _arg0;
			_arg0 = data.readLong();
			long _result = this.seek(_arg0);
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 14: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			String _result = this.getTrackName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 15: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			String _result = this.getAlbumName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 16: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _result = this.getAlbumId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 17: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			String _result = this.getArtistName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 18: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _result = this.getTrackId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 19: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long[] _arg0;
			_arg0 = data.createLongArray();
			int _arg1;
			_arg1 = data.readInt();
			// Same argument order as case 2: the array first, then the int.
			this.enqueue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 20: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long[] _result = this.getQueue();
			reply.writeNoException();
			// The whole array is written with its length, matching createLongArray on the reading
			// side.
			reply.writeLongArray(_result);
			return true;
		}
		case 21: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			int _arg1;
			_arg1 = data.readInt();
			this.moveQueueItem(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 22: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			this.removeQueueItem(_arg0);
			reply.writeNoException();
			return true;
		}
		case 23: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			String _result = this.getPath();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 24: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _result = this.getCurrentAudioId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 25: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			// setShuffleMode here and setRepeatMode in case 29 each take one int and send back
			// only the status.
			this.setShuffleMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case 26: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _result = this.getRepeatMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 27: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			int _arg1;
			_arg1 = data.readInt();
			// getTrackIdAt takes two ints and returns an int, unlike getTrackId in case 18, which
			// returns a long.
			int _result = this.getTrackIdAt(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 28: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			long _arg0;
			_arg0 = data.readLong();
			int _result = this.getIndexForId(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 29: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			this.setRepeatMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case 30: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _result = this.getShuffleMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 31: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _result = this.getAudioSessionId();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 32: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			int _result = this.getPlaybackState();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 33: {
			data.enforceInterface("com.dravador.music.IMediaPlaybackService");
			// Even with no arguments and no result, the status is written so the caller knows the
			// call completed.
			this.close();
			reply.writeNoException();
			return true;
		}
		// interface descriptor query
		case 1598968902: {
			// No token check here; the reply holds only the descriptor string.
			reply.writeString("com.dravador.music.IMediaPlaybackService");
			return true;
		}
		default: {
			// Codes not listed go to Binder's own handling, which answers its built-in
			// transactions and returns false for unknown ones.
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

}
