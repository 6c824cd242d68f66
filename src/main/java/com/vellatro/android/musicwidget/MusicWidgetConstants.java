/*
 * Parallel lookup tables indexed by style number: entry i of each array gives style i's
 * background, button images, text color and divider. Every array has two entries, so the valid
 * indexes are 0 and 1. A new style needs an entry in all seven arrays.
 */
package com.vellatro.android.musicwidget;

import android.graphics.Color;

public class MusicWidgetConstants {
	// widget的背景色
	public static final int STYLE_BG[] = {
			R.drawable.bg_01,
			R.drawable.bg_03
	};
	
	// widget播放按钮
	public static final int STYLE_PLAY[] = {
			R.drawable.style_01_play,
			R.drawable.style_02_play
	};
	
	// widget暂停按钮
	public static final int STYLE_PAUSE[] = {
			R.drawable.style_01_pause,
			R.drawable.style_02_pause
	};
	
	// widget下一首按钮
	public static final int STYLE_NEXT[] = {
			R.drawable.style_01_next,
			R.drawable.style_02_next
	};
	
	// widget上一首按钮
	public static final int STYLE_PREV[] = {
			R.drawable.style_01_prev,
			R.drawable.style_02_prev
	};

	public static final int STYLE_COLOR[] = {
			Color.WHITE, 
			Color.rgb(0x6B, 0x6B, 0x6B)
	};
	
	public static final int STYLE_DIVIDER[] = {
			R.drawable.divider_01,
			R.drawable.divider_02
	};
}
