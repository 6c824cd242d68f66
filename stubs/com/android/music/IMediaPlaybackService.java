package com.android.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the stock music player's service interface, with only the calls that the widget
 * makes. The player runs in the same process here, so asInterface hands back its own binder.
 */
public interface IMediaPlaybackService extends IInterface {
	long getAudioId() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	String getTrackName() throws RemoteException;

	String getArtistName() throws RemoteException;

	long getAlbumId() throws RemoteException;

	public static abstract class Stub extends Binder implements IMediaPlaybackService {
		private static final String DESCRIPTOR = "com.android.music.IMediaPlaybackService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Unlike AIDL-generated code, which wraps a remote binder in a proxy, this gives null for
		 * any non-local binder.
		 */
		public static IMediaPlaybackService asInterface(IBinder obj) {
			return obj == null ? null : (IMediaPlaybackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
