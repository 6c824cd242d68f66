/*
 * Setup screen for the 4x2_1 layout; it also gives the genre text the chosen style's color.
 */
package com.vellatro.android.musicwidget;

import android.widget.TextView;

public class MusicWidgetConfigure4x2_1 extends MusicWidgetConfigure {

	@Override
	int getMainLayout() {
		return R.layout.music_widget_configure_4x2_1;
	}
	
	@Override
	protected void setStyle(int styleIndex) {
		TextView tv = (TextView) findViewById(R.id.genreTV);
		tv.setTextColor(MusicWidgetConstants.STYLE_COLOR[styleIndex]);
	}

}
