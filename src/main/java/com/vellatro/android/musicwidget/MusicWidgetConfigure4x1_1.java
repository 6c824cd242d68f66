/*
 * Setup screen that uses the 4x1_1 preview layout.
 */
package com.vellatro.android.musicwidget;

public class MusicWidgetConfigure4x1_1 extends MusicWidgetConfigure {

	@Override
	int getMainLayout() {
		return R.layout.music_widget_configure_4x1_1;
	}

}
