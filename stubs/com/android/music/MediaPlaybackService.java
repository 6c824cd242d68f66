package com.android.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the stock music player's playback service. It plays no sound: it steps through the
 * track list that its caller gives, acts on the player's command intents and broadcasts each change
 * as the player does.
 */
public class MediaPlaybackService extends Service {
	public static final String TOGGLEPAUSE_ACTION = "com.android.music.musicservicecommand.togglepause";
	public static final String NEXT_ACTION = "com.android.music.musicservicecommand.next";
	public static final String PREVIOUS_ACTION = "com.android.music.musicservicecommand.previous";

	/** One track of the list: audio id, title, artist and album id. */
	public static class Track {
		final long audioId;
		final String title;
		final String artist;
		final long albumId;

		public Track(long audioId, String title, String artist, long albumId) {
			this.audioId = audioId;
			this.title = title;
			this.artist = artist;
			this.albumId = albumId;
		}
	}

	private Track[] mTracks = {};
	private int mPos;
	private boolean mIsPlaying;

	public void setTracks(Track... tracks) {
		mTracks = tracks;
		mPos = 0;
	}

	/** The selected track, or null when the list is empty. */
	private Track current() {
		return mTracks.length == 0 ? null : mTracks[mPos];
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Only togglepause, next and previous are handled, by action alone, and the broadcasts carry
	 * no extras; the stock player also takes a command extra and puts track details on its
	 * broadcasts.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent.getAction();
		if (TOGGLEPAUSE_ACTION.equals(action)) {
			mIsPlaying = !mIsPlaying && current() != null;
			sendBroadcast(new Intent("com.android.music.playstatechanged"));
		} else if (NEXT_ACTION.equals(action) || PREVIOUS_ACTION.equals(action)) {
			if (mTracks.length > 0) {
				mPos = (mPos + (NEXT_ACTION.equals(action) ? 1 : mTracks.length - 1)) % mTracks.length;
			}
			sendBroadcast(new Intent("com.android.music.metachanged"));
		}
		return START_STICKY;
	}

	private final IMediaPlaybackService.Stub mBinder = new IMediaPlaybackService.Stub() {
		public long getAudioId() {
			return current() == null ? 0 : current().audioId;
		}

		public boolean isPlaying() {
			return mIsPlaying;
		}

		public String getTrackName() {
			return current() == null ? null : current().title;
		}

		public String getArtistName() {
			return current() == null ? null : current().artist;
		}

		public long getAlbumId() {
			return current() == null ? -1 : current().albumId;
		}
	};
}
