/*
 * Keeps the home-screen music widgets in step with the platform music player. It binds to the
 * player's playback service over AIDL, and the binder proxy it gets, `mService`, is the state
 * shared by all paths. Player broadcasts, storage broadcasts, start commands and the binding
 * callbacks all funnel into `performUpdate`. That method reads the current track through the proxy
 * and redraws each widget provider, first with text only. A background thread then redraws with
 * album art. Playback commands from the widgets are not sent over the binder; they are passed to
 * the player as service-start intents.
 */
package com.vellatro.android.musicwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.music.IMediaPlaybackService;
import com.vellatro.android.logcat.LogManager;

public class MusicWidgetService extends Service {
	/**
	 * Broadcasts from the music player; `onCreate` registers all three with `mMusicStateReceiver`,
	 * and any of them triggers a redraw.
	 */
	public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	public static final String META_CHANGED = "com.android.music.metachanged";
	public static final String PLAYBACK_COMPLETE = "com.android.music.playbackcomplete";

	/**
	 * Commands sent to the player's service by `startMusicService`, which uses `startService` with
	 * this action.
	 */
	private static final String NEXT_ACTION = "com.android.music.musicservicecommand.next";
	private static final String PREVIOUS_ACTION = "com.android.music.musicservicecommand.previous";
	private static final String TOGGLEPAUSE_ACTION = "com.android.music.musicservicecommand.togglepause";

	private static final ComponentName MUSIC_SERVICE_COMP = new ComponentName("com.android.music",
			"com.android.music.MediaPlaybackService");

	/**
	 * Actions that `onStartCommand` hands to `doAction`; an action not in this set does nothing.
	 */
	public static final String ACTION_UPDATE = "com.vellatro.ACTION.UPDATE";
	public static final String ACTION_PLAY = "com.vellatro.ACTION.PLAY_MUSIC";
	public static final String ACTION_NEXT = "com.vellatro.ACTION.NEXT_MUSIC";
	public static final String ACTION_PREV = "com.vellatro.ACTION.PREV_MUSIC";
	public static final String ACTION_OPEN_PLAYBACK = "com.vellatro.ACTION.OPEN_PLAYBACK";
	public static final String MUSIC_PLAYBACK_ACTION = "com.android.music.PLAYBACK_VIEWER";

	/**
	 * The most recently started artwork thread. Each thread compares itself against this field
	 * from its own thread before drawing, which is why it is volatile.
	 */
	private volatile AlbumArtUpdater mAlbumArtUpdate;

	/**
	 * Every update is applied to these three providers, in this order.
	 */
	private static MusicWidgetProvider[] sMusicWidgetProviders = {
		MusicWidgetProvider4x1_1.getInstance(), MusicWidgetProvider4x1_2.getInstance(), MusicWidgetProvider4x2_1.getInstance(),
	};

	/**
	 * Null until `onServiceConnected` runs and again after a disconnect; `performUpdate` binds
	 * instead of reading while it is null.
	 */
	private IMediaPlaybackService mService;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it gives no binder to clients.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mService == null) {
			bindToService();
		}

		IntentFilter musicStateFilter = new IntentFilter();
		musicStateFilter.addAction(META_CHANGED);
		musicStateFilter.addAction(PLAYBACK_COMPLETE);
		musicStateFilter.addAction(PLAYSTATE_CHANGED);
		registerReceiver(mMusicStateReceiver, musicStateFilter);

		IntentFilter mediaStateFilter = new IntentFilter();
		mediaStateFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		mediaStateFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		mediaStateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaStateFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaStateFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Storage broadcasts carry a file URI for the mount point, so the filter needs this scheme
		// to match them.
		mediaStateFilter.addDataScheme("file");
		registerReceiver(mMediaReceiver, mediaStateFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mMusicStateReceiver);
		unregisterReceiver(mMediaReceiver);
		// This releases the binding made by `bindToService`; the receivers must be unregistered
		// here, or the service leaks them.
		unbindService(mConnection);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogManager.startMethod();
		if (mService == null) {
			bindToService();
		}
		// The intent is null when the system restarts the service
		final String action = intent != null ? intent.getAction() : null;
		if (action != null) {
			doAction(action);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void bindToService() {
		LogManager.startMethod();
		Intent i = new Intent();
		i.setComponent(MUSIC_SERVICE_COMP);
		// The bind is asynchronous: `mService` stays null until `mConnection` is called back, and
		// that callback then runs the first update.
		bindService(i, mConnection, Context.BIND_AUTO_CREATE);
	}

	public void doAction(String action) {
		LogManager.d("action = " + action);
		if (action.equals(ACTION_UPDATE)) {
			performUpdate();
		} else if (action.equals(ACTION_PLAY)) {
			startMusicService(TOGGLEPAUSE_ACTION);
		} else if (action.equals(ACTION_PREV)) {
			startMusicService(PREVIOUS_ACTION);
		} else if (action.equals(ACTION_NEXT)) {
			startMusicService(NEXT_ACTION);
		} else if (action.equals(ACTION_OPEN_PLAYBACK)) {
			final Intent i = new Intent();
			i.setAction(MUSIC_PLAYBACK_ACTION);
			// This flag is required because the activity is started from a service context rather
			// than from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	private void startMusicService(final String action) {
		LogManager.d("action = " + action);
		final Intent i = new Intent();
		i.setComponent(MUSIC_SERVICE_COMP);
		i.setAction(action);
		startService(i);
	}

	/**
	 * `isEnabled` is only logged here; the callback runs for every provider whether or not it is
	 * enabled.
	 */
	private void doMusicWidgetProviders(MusicWidgetRunnable musicWidgetRunnable) {
		LogManager.startMethod();
		for (int i = 0; i < sMusicWidgetProviders.length; i++) {
			LogManager.d("%s, isEnabled=%s", sMusicWidgetProviders[i].getClass().getName(), sMusicWidgetProviders[i].isEnabled());
			LogManager.d("doMusicWidgetProviders() " + sMusicWidgetProviders[i].getClass().getName());
			musicWidgetRunnable.run(sMusicWidgetProviders[i]);
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogManager.d("WidgetService: onServiceConnected()");
			mService = IMediaPlaybackService.Stub.asInterface(service);
			performUpdate();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogManager.d("WidgetService: onServiceDisconnected()");
			mService = null;
			// `performUpdate` then sees a null proxy and tries to bind again rather than drawing.
			performUpdate();
		}
	};

	private BroadcastReceiver mMusicStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogManager.d("intentReceiver action: " + action);
			if (action != null) {
				performUpdate();
			}
		}
	};

	/**
	 * This receiver reacts to scanner and eject/removal events so that `getErrorState` can
	 * re-check storage and the widgets can show or clear the storage message.
	 */
	private BroadcastReceiver mMediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogManager.d("intentReceiver action: " + action);
			if (action != null) {
				performUpdate();
			}
		}
	};

	/**
	 * If not yet bound, this method only starts binding and returns, and the redraw comes from
	 * `onServiceConnected`. Otherwise an error message, if any, replaces the song details. If a
	 * `RemoteException` is thrown, the failure is only printed and the widgets keep their last
	 * drawing.
	 */
	private void performUpdate() {
		LogManager.startMethod();
		if (mService == null) {
			bindToService();
		} else {
			try {
				final long songId = mService.getAudioId();
				final CharSequence errorState = getErrorState(this, songId);
				if (errorState != null) {
					doMusicWidgetProviders(new MusicWidgetRunnable() {
						@Override
						public void run(MusicWidgetProvider musicWidgetProvider) {
							musicWidgetProvider.performUpdateError(getApplicationContext(), errorState.toString());
						}
					});
				} else {
					final boolean isPlaying = mService.isPlaying();
					final String title = mService.getTrackName();
					final String artistName = mService.getArtistName();
					// Genre is looked up by song id through `Utils`, not through the player's
					// service.
					final String genre = Utils.getGenre(getApplicationContext(), songId);
					final long albumId = mService.getAlbumId();
					LogManager.d("songId=%d, isPlaying=%s, title=%s, artistName=%s, genre=%s, albumId=%d",
							songId, isPlaying, title, artistName, genre, albumId);
					// Widgets are drawn at once with the text and no artwork; the thread below
					// redraws them with the album art once it has loaded, unless a later update
					// has started its own thread by then.
					performUpdate(new SongInfoWrapper(isPlaying, title, artistName, genre, null));
					// Replacing the field makes any earlier, still-running artwork thread skip its
					// final redraw.
					mAlbumArtUpdate = new AlbumArtUpdater(songId, albumId, isPlaying, title, artistName, genre);
					mAlbumArtUpdate.start();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void performUpdate(final SongInfoWrapper songInfoWrapper) {
		doMusicWidgetProviders(new MusicWidgetRunnable() {
			@Override
			public void run(MusicWidgetProvider musicWidgetProvider) {
				musicWidgetProvider.performUpdateCommon(getApplicationContext(), songInfoWrapper);
			}
		});
	}

	/**
	 * Checks run in priority order and the method returns null when none applies. For example,
	 * shared storage with `songId` 42 gives the busy text. Mounted storage with `songId` 0 gives
	 * the empty-playlist text.
	 */
	private CharSequence getErrorState(Context context, long songId) {
		final Resources res = context.getResources();
		CharSequence errorState = null;
		// Check external storage state
		String status = Environment.getExternalStorageState();
		LogManager.d("status = " + status);
		if (status.equals(Environment.MEDIA_SHARED) || status.equals(Environment.MEDIA_UNMOUNTED)) {
			errorState = res.getText(R.string.sdcard_busy_title);
		} else if (status.equals(Environment.MEDIA_REMOVED)) {
			errorState = res.getText(R.string.sdcard_missing_title);
		} else if (songId <= 0) {
			// No song is selected
			errorState = res.getText(R.string.emptyplaylist);
		}
		return errorState;
	}

	private class AlbumArtUpdater extends Thread {
		private long mAlbumId;
		private long mSongId;
		private boolean mIsPlaying;
		private String mTitle;
		private String mArtistName;
		private String mGenre;

		public AlbumArtUpdater(long songId, long albumId, boolean isPlaying, String title, String artistName, String genre) {
			// A negative song id forces both ids to -1. For example, `songId` -3 with `albumId` 7
			// becomes -1 and -1.
			if (songId < 0) {
				songId = albumId = -1;
			}
			mAlbumId = albumId;
			mSongId = songId;
			mIsPlaying = isPlaying;
			mTitle = title;
			mArtistName = artistName;
			mGenre = genre;
		}

		@Override
		public void run() {
			super.run();
			Bitmap albumArtBitmap = Utils.getArtwork(MusicWidgetService.this, mSongId, mAlbumId);
			// If no art is found for the album, the lookup is retried with album id -1 and the
			// same song id.
			if (albumArtBitmap == null) {
				mAlbumId = -1;
				albumArtBitmap = Utils.getArtwork(MusicWidgetService.this, mSongId, mAlbumId);
			}
			// The widget is only redrawn when art was found and no newer update has replaced this
			// thread. Otherwise the text-only drawing stays.
			if (albumArtBitmap != null && mAlbumArtUpdate == this) {
				performUpdate(new SongInfoWrapper(mIsPlaying, mTitle, mArtistName, mGenre, albumArtBitmap));
			}
		}
	}
}
