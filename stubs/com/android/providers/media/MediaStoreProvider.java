package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's media store, registered for the authority "media": it gives the genre
 * of a song and opens album art by album id or by song id, from what its caller adds.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final int SONG_GENRES = 1;
	private static final int ALBUM_ART = 2;
	private static final int SONG_ART = 3;
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sMatcher.addURI("media", "*/audio/media/#/genres", SONG_GENRES);
		sMatcher.addURI("media", "*/audio/albumart/#", ALBUM_ART);
		sMatcher.addURI("media", "*/audio/media/#/albumart", SONG_ART);
	}

	private final Map<Long, String> mGenres = new HashMap<Long, String>();
	private final Map<Long, File> mAlbumArt = new HashMap<Long, File>();
	private final Map<Long, File> mSongArt = new HashMap<Long, File>();

	public void addGenre(long audioId, String name) {
		mGenres.put(audioId, name);
	}

	public void addAlbumArt(long albumId, File image) {
		mAlbumArt.put(albumId, image);
	}

	public void addSongArt(long audioId, File image) {
		mSongArt.put(audioId, image);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final MatrixCursor cursor = new MatrixCursor(projection);
		if (sMatcher.match(uri) == SONG_GENRES) {
			final String name = mGenres.get(Long.valueOf(uri.getPathSegments().get(3)));
			if (name != null) {
				cursor.newRow().add(MediaStore.Audio.Genres.NAME, name);
			}
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		final int match = sMatcher.match(uri);
		File image = null;
		if (match == ALBUM_ART) {
			image = mAlbumArt.get(Long.valueOf(uri.getLastPathSegment()));
		} else if (match == SONG_ART) {
			image = mSongArt.get(Long.valueOf(uri.getPathSegments().get(3)));
		}
		if (image == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/**
	 * getType, insert, delete and update do nothing here, while the device's media store types,
	 * writes and removes rows.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
