/*
 * Mutable holder that carries one track's play state, title, artist, genre and optional artwork to
 * the widget providers. The artwork is null on the first, text-only draw.
 */
package com.vellatro.android.musicwidget;

import android.graphics.Bitmap;

public class SongInfoWrapper {
    public boolean isPlaying;
    public String title;
    public String artistName;
    public String genre;
    public Bitmap albumArtBitmap;

    public SongInfoWrapper(final boolean isPlaying, final String title, final String artistName, final String genre, final Bitmap albumArtBitmap) {
        this.isPlaying = isPlaying;
        this.title = title;
        this.artistName = artistName;
        this.genre = genre;
        this.albumArtBitmap = albumArtBitmap;
    }
}
