/*
 * Provider for the 4x2_1 layout, which shows genre and album art. Song updates fill the genre text
 * and the art, using a fallback image when the bitmap is null. Tapping the art opens playback
 * through MusicWidgetService. Styling also colors the genre text, as the matching setup screen
 * does in its preview.
 */
package com.vellatro.android.musicwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MusicWidgetProvider4x2_1 extends MusicWidgetProvider {
	private final static String PKG_NAME = MusicWidgetProvider4x2_1.class.getPackage().getName();
	private final static String CLASS_NAME = MusicWidgetProvider4x2_1.class.getName();
	private final static ComponentName THIS_APPWIDGET_COMPONENT = 
			new ComponentName(PKG_NAME, CLASS_NAME);

	// 单例实例
	private static MusicWidgetProvider4x2_1 sInstance;
	
	static synchronized MusicWidgetProvider4x2_1 getInstance() {
		if (sInstance == null) {
			sInstance = new MusicWidgetProvider4x2_1();
		}
		return sInstance;
	}
	
	@Override
	protected void linkButtons(Context context, RemoteViews views) {
		Intent intent;
		PendingIntent pendingIntent;

		final ComponentName serviceName = new ComponentName(context, MusicWidgetService.class);

		intent = new Intent("com.vellatro.ACTION.OPEN_PLAYBACK");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.albumArtIV, pendingIntent);
	}
	
	@Override
	ComponentName getComponentName() {
		return THIS_APPWIDGET_COMPONENT;
	}

	@Override
	RemoteViews getRemoteViews(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.music_widget_4x2_1);
	}
	
	@Override
	protected void performUpdate(Context context, RemoteViews views, SongInfoWrapper s) {
		// Runs inside performUpdateCommon after title and artist are set, before buttons are
		// linked.
		views.setTextViewText(R.id.genreTV, s.genre);

		// As in the 4x1_2 provider, the else branch replaces any art left from the previous song.
		if (s.albumArtBitmap != null) {
			views.setImageViewBitmap(R.id.albumArtIV, s.albumArtBitmap);
		} else {
			views.setImageViewResource(R.id.albumArtIV, R.drawable.albumart_unknown);
		}
	}
	
	@Override
	protected void setStyle(Context context, RemoteViews views, boolean isPlaying, int styleIndex) {
		// Called after setStyleCommon, so styleIndex must be 0 or 1 to fit STYLE_COLOR.
		views.setTextColor(R.id.genreTV, MusicWidgetConstants.STYLE_COLOR[styleIndex]);
	}

}
