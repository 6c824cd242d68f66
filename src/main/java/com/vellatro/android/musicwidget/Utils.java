/*
 * Looks up a song in the media store through the content resolver: its genre from a genres query
 * on the song id, and its art as a bitmap from the album or song art URIs; each gives null when
 * the store has no entry.
 */
package com.vellatro.android.musicwidget;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Media store look-ups for the song that the player has selected.
 */
public class Utils {
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * Returns the genre that the media store gives for the song, or null when it has none.
	 */
	public static String getGenre(Context context, long songId) {
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) songId),
				new String[] { MediaStore.Audio.Genres.NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, so a song in several genres reports one.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the album's art, or with albumId -1 the art stored for the song itself; null when
	 * the media store has none.
	 */
	public static Bitmap getArtwork(Context context, long songId, long albumId) {
		final Uri uri;
		// Album ids of 0 or more win; the song's own art is asked for only when albumId is
		// negative, such as -1.
		if (albumId >= 0) {
			uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		} else if (songId >= 0) {
			uri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
		} else {
			return null;
		}
		try {
			final InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
