package com.vellatro.android.musicwidget;

import android.graphics.Color;

/**
 * Every array is indexed by style index. All must keep the same length and order.
 */
public class MusicWidgetConstants {
	// widget的背景色
	public static final int STYLE_BG[] = {
			2130837521,
			2130837523
	};
	
	// widget播放按钮
	public static final int STYLE_PLAY[] = {
			2130837529,
			2130837533
	};
	
	// widget暂停按钮
	public static final int STYLE_PAUSE[] = {
			2130837528,
			2130837532
	};
	
	// widget下一首按钮
	public static final int STYLE_NEXT[] = {
			2130837527,
			2130837531
	};
	
	// widget上一首按钮
	public static final int STYLE_PREV[] = {
			2130837530,
			2130837534
	};

	/**
	 * Text color per style, white first and then gray.
	 */
	public static final int STYLE_COLOR[] = {
			Color.WHITE, 
			Color.rgb(0x6B, 0x6B, 0x6B)
	};
	
	public static final int STYLE_DIVIDER[] = {
			2130837524,
			2130837525
	};
}
