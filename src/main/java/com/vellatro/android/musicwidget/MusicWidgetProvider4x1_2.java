/*
 * Provider for the 4x1_2 layout, which adds album art. Tapping the art sends the open-playback
 * action to MusicWidgetService. Each song update shows the song's bitmap, or a fallback image when
 * there is none. The component name, lazy singleton and RemoteViews creation follow the same
 * pattern as the other providers.
 */
package com.vellatro.android.musicwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MusicWidgetProvider4x1_2 extends MusicWidgetProvider {
	private final static String PKG_NAME = MusicWidgetProvider4x1_2.class.getPackage().getName();
	private final static String CLASS_NAME = MusicWidgetProvider4x1_2.class.getName();
	private final static ComponentName THIS_APPWIDGET_COMPONENT = 
			new ComponentName(PKG_NAME, CLASS_NAME);

	// 单例实例
	private static MusicWidgetProvider4x1_2 sInstance;
	
	static synchronized MusicWidgetProvider4x1_2 getInstance() {
		if (sInstance == null) {
			sInstance = new MusicWidgetProvider4x1_2();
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
		// This matches the base class's open-playback intent in action, component and request code
		// 0, so the art shares the PendingIntent used on infoLL and errorLL. The base class calls
		// this hook after its own links.
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.albumArtIV, pendingIntent);
	}
	
	@Override
	ComponentName getComponentName() {
		return THIS_APPWIDGET_COMPONENT;
	}

	@Override
	RemoteViews getRemoteViews(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.music_widget_4x1_2);
	}
	
	@Override
	protected void performUpdate(Context context, RemoteViews views, SongInfoWrapper s) {
		// Without a bitmap, the view goes back to the image the layout defines: the home screen
		// reapplies each update to the views it has, which would keep the last song's art.
		if (s.albumArtBitmap != null) {
			views.setImageViewBitmap(R.id.albumArtIV, s.albumArtBitmap);
		} else {
			views.setImageViewResource(R.id.albumArtIV, R.drawable.albumart_unknown);
		}
	}
}
