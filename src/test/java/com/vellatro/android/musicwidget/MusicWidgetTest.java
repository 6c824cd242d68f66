/*
 * Drives the widget end to end through WidgetHostExample: each test places widgets on a fresh
 * host, feeds its player and media store, then taps, broadcasts or configures and compares the
 * one-line text that shows builds. Any step that starts a service must be followed by runServices,
 * or the widgets are read before they redraw.
 */
package com.vellatro.android.musicwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.music.MediaPlaybackService;
import com.android.music.MediaPlaybackService.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The widget's jobs, through the app's own providers, service and configure screens, with the
 * stand-ins of stubs/ as the player and the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicWidgetTest {
	private static final Track BLUE = new Track(1, "Blue Train", "John Coltrane", 10);
	private static final Track SO_WHAT = new Track(2, "So What", "Miles Davis", 20);
	private static final Track NAIMA = new Track(3, "Naima", "John Coltrane", 30);

	private final WidgetHostExample host = new WidgetHostExample();

	@Test
	public void placedWidgetsShowTheSong() throws Exception {
		// Only the 4x2_1 layout has a genre view, and the 4x1_1 has no art view, so the three
		// lines differ in just those parts.
		host.mediaStore.addGenre(1, "Jazz");
		final int[] ids = host.place(BLUE);
		assertEquals("\"Blue Train\" by \"John Coltrane\", button style_01_play, background bg_01", host.shows(ids[0]));
		assertEquals("\"Blue Train\" by \"John Coltrane\", button style_01_play, album art none, background bg_01", host.shows(ids[1]));
		assertEquals("\"Blue Train\" by \"John Coltrane\", genre \"Jazz\", button style_01_play, album art none, background bg_01",
				host.shows(ids[2]));
	}

	@Test
	public void albumArtFallsBackToTheSongsArtThenToNone() throws Exception {
		// Album 10 has art, So What has only song art, and Naima, album 30, has neither; ids[0],
		// the 4x1_1, has no art view.
		host.mediaStore.addAlbumArt(10, host.art("album", 0xFF0000FF));
		host.mediaStore.addSongArt(2, host.art("song", 0xFFFF0000));
		final int[] ids = host.place(BLUE, SO_WHAT, NAIMA);
		assertTrue(host.shows(ids[1]).contains("album art loaded"));
		assertTrue(host.shows(ids[2]).contains("album art loaded"));
		// So What's album 20 has no art, so loaded here can only come from song 2's own art.
		host.tap(ids[0], R.id.nextBtn);
		assertTrue(host.shows(ids[1]).contains("album art loaded"));
		// Naima has neither kind, and the widget drops So What's picture instead of keeping it.
		host.tap(ids[0], R.id.nextBtn);
		assertTrue(host.shows(ids[1]).contains("\"Naima\" by \"John Coltrane\", button style_01_play, album art none"));
		assertTrue(host.shows(ids[2]).contains("album art none"));
	}

	@Test
	public void configureScreenPicksSavesAndReturnsTheStyle() {
		// configure already picked style 1 for widget 7, and the asserts below show it previewed
		// and stored before Save is clicked.
		final MusicWidgetConfigure screen = host.configure(MusicWidgetConfigure4x2_1.class, 7, 1).get();
		final ListView list = screen.getListView();
		// The first row shows its label in text1 and the chosen style's name in text2; style 1
		// reads Light.
		assertEquals("Style", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText());
		assertEquals("Light", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText());
		assertEquals("bg_03", host.drawable(screen.findViewById(R.id.backgroundRL), true));
		assertEquals("style_02_play", host.drawable(screen.findViewById(R.id.playBtn), false));
		assertEquals(0xFF6B6B6B, ((TextView) screen.findViewById(R.id.genreTV)).getCurrentTextColor());
		assertEquals(1, MusicWidgetConfigure.loadStylePref(host.app, 7));
		assertEquals(0, MusicWidgetConfigure.loadStylePref(host.app, 8));

		// Reopening the dialog checks the stored style, index 1; widget 8, never set, read back as
		// 0 above.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		dialog.dismiss();

		// Save must answer RESULT_OK with the widget id, which the home screen needs before it
		// keeps the widget, then finish and start the widget service with ACTION_UPDATE.
		screen.findViewById(R.id.saveBT).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(screen.isFinishing());
		final Intent update = shadowOf(host.app).getNextStartedService();
		assertEquals(MusicWidgetService.ACTION_UPDATE, update.getAction());
		assertEquals(MusicWidgetService.class.getName(), update.getComponent().getClassName());
	}

	@Test
	public void configureScreenCancelsAndClosesWithoutWidgetId() {
		final MusicWidgetConfigure screen = host.configure(MusicWidgetConfigure4x1_1.class, 7, 1).get();
		screen.findViewById(R.id.cancelBT).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// Without EXTRA_APPWIDGET_ID the screen is already finishing after create.
		assertTrue(Robolectric.buildActivity(MusicWidgetConfigure4x1_1.class).create().get().isFinishing());
	}

	@Test
	public void eachWidgetKeepsItsOwnStyle() throws Exception {
		final int[] ids = host.place(BLUE);
		// The second 4x1_1 widget gets style 1; after runServices each widget is drawn with the
		// style stored under its own id.
		final int other = host.home.createWidget(MusicWidgetProvider4x1_1.class, R.layout.music_widget_4x1_1);
		MusicWidgetConfigure.saveStylePref(host.app, other, 1);
		host.runServices();
		assertTrue(host.shows(ids[0]).endsWith("button style_01_play, background bg_01"));
		assertTrue(host.shows(other).endsWith("button style_02_play, background bg_03"));
	}

	@Test
	public void buttonsDriveThePlayerAndTheWidgetsFollow() throws Exception {
		final int[] ids = host.place(BLUE, SO_WHAT, NAIMA);
		// All three widgets follow the one player; genre is empty because this test adds no genre
		// for song 1.
		host.tap(ids[0], R.id.playBtn);
		assertTrue(host.shows(ids[2]).startsWith("\"Blue Train\" by \"John Coltrane\", genre \"\", button style_01_pause"));
		host.tap(ids[1], R.id.nextBtn);
		assertTrue(host.shows(ids[0]).startsWith("\"So What\" by \"Miles Davis\", button style_01_pause"));
		// Two prevs from So What, index 1, wrap round the three tracks to Naima: 1 to 0, then 0 to
		// 2.
		host.tap(ids[2], R.id.prevBtn);
		host.tap(ids[2], R.id.prevBtn);
		assertTrue(host.shows(ids[0]).startsWith("\"Naima\""));
		host.tap(ids[0], R.id.playBtn);
		assertTrue(host.shows(ids[0]).startsWith("\"Naima\" by \"John Coltrane\", button style_01_play"));
	}

	@Test
	public void infoErrorAndArtTapsOpenThePlaybackScreen() throws Exception {
		final int[] ids = host.place(BLUE);
		// Pairs of widget id and view id; the error view is tapped while hidden, which
		// performClick allows.
		final int[][] taps = { { ids[0], R.id.infoLL }, { ids[1], R.id.albumArtIV }, { ids[2], R.id.albumArtIV }, { ids[0], R.id.errorLL } };
		for (int[] tap : taps) {
			host.tap(tap[0], tap[1]);
			final Intent opened = shadowOf(host.app).getNextStartedActivity();
			assertEquals(MusicWidgetService.MUSIC_PLAYBACK_ACTION, opened.getAction());
			// Exactly FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from a
			// non-activity context.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
		}
	}

	@Test
	public void errorsReplaceTheSongInfo() throws Exception {
		// With no tracks the player has no current track, and the widget shows the No song
		// selected error instead.
		final int[] ids = host.place();
		assertEquals("error \"No song selected\", button style_01_play, album art none, background bg_01", host.shows(ids[1]));
		final String[][] states = { { Environment.MEDIA_SHARED, "SD card is busy" }, { Environment.MEDIA_UNMOUNTED, "SD card is busy" },
				{ Environment.MEDIA_REMOVED, "No SD card" } };
		for (String[] state : states) {
			// Shared and unmounted both read as busy, removed as no card; the eject broadcast
			// makes the widgets check the state set just before it.
			ShadowEnvironment.setExternalStorageState(state[0]);
			host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
			host.runServices();
			assertTrue(host.shows(ids[0]).startsWith("error \"" + state[1] + "\""));
			assertEquals(View.GONE, host.widget(ids[0]).findViewById(R.id.infoLL).getVisibility());
		}
	}

	@Test
	public void broadcastsAndReconnectsRedrawTheWidgets() throws Exception {
		final int[] ids = host.place(BLUE);
		final Intent[] broadcasts = { new Intent(MusicWidgetService.META_CHANGED), new Intent(MusicWidgetService.PLAYSTATE_CHANGED),
				new Intent(MusicWidgetService.PLAYBACK_COMPLETE), new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file:///sdcard")) };
		// The list is swapped before each broadcast, so the new title can only come from the
		// redraw it triggers.
		final Track[] tracks = { SO_WHAT, BLUE, NAIMA, SO_WHAT };
		final String[] titles = { "So What", "Blue Train", "Naima", "So What" };
		for (int i = 0; i < broadcasts.length; i++) {
			host.player.setTracks(tracks[i]);
			host.app.sendBroadcast(broadcasts[i]);
			host.runServices();
			assertTrue(host.shows(ids[0]).startsWith("\"" + titles[i] + "\""));
		}
		// A new player is bound under the same component and the old connection is told it
		// dropped; the widgets must reconnect and read Blue Train from the new one.
		final MediaPlaybackService restarted = Robolectric.setupService(MediaPlaybackService.class);
		restarted.setTracks(BLUE);
		shadowOf(host.app).setComponentNameAndServiceForBindService(WidgetHostExample.PLAYER, restarted.onBind(null));
		shadowOf(host.app).getBoundServiceConnections().get(0).onServiceDisconnected(WidgetHostExample.PLAYER);
		host.runServices();
		assertTrue(host.shows(ids[0]).startsWith("\"Blue Train\""));
	}
}
