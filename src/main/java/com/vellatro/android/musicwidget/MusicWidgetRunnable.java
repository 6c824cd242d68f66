/*
 * Callback type whose run method acts on a given widget provider.
 */
package com.vellatro.android.musicwidget;

public interface MusicWidgetRunnable {
	public void run(MusicWidgetProvider p);
}
