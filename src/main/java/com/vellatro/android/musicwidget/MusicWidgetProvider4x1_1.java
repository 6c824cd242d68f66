/*
 * Provider for the 4x1_1 layout that uses the base class's default hooks. Its own component name
 * keeps pushUpdate to widgets of this provider. getInstance creates one shared instance lazily
 * under the class lock.
 */
package com.vellatro.android.musicwidget;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class MusicWidgetProvider4x1_1 extends MusicWidgetProvider {
	private final static String PKG_NAME = MusicWidgetProvider4x1_1.class.getPackage().getName();
	private final static String CLASS_NAME = MusicWidgetProvider4x1_1.class.getName();
	private final static ComponentName THIS_APPWIDGET_COMPONENT = 
			new ComponentName(PKG_NAME, CLASS_NAME);

	// 单例实例
	private static MusicWidgetProvider4x1_1 sInstance;
	
	static synchronized MusicWidgetProvider4x1_1 getInstance() {
		if (sInstance == null) {
			sInstance = new MusicWidgetProvider4x1_1();
		}
		return sInstance;
	}
	
	@Override
	ComponentName getComponentName() {
		return THIS_APPWIDGET_COMPONENT;
	}

	@Override
	RemoteViews getRemoteViews(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.music_widget_4x1_1);
	}
}
