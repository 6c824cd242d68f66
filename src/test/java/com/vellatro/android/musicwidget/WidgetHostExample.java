package com.vellatro.android.musicwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.music.MediaPlaybackService;
import com.android.music.MediaPlaybackService.Track;
import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the home screen around the widget, with the stand-ins of stubs/ as the stock
 * music player and the media store, and prints what each widget shows after each step.
 * Run it with: mvn -q test -Dtest=WidgetHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHostExample {
	static final ComponentName PLAYER = new ComponentName("com.android.music", "com.android.music.MediaPlaybackService");
	/**
	 * Labels for print; place returns ids in this order.
	 */
	static final String[] SIZES = { "4x1_1", "4x1_2", "4x2_1" };

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
	final MediaPlaybackService player = Robolectric.setupService(MediaPlaybackService.class);
	final MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	/**
	 * Built on the first intent not meant for the player and then kept, so later intents reach the
	 * same instance.
	 */
	ServiceController<MusicWidgetService> widgetService;

	/** Starts the player with these tracks, mounts the storage and adds a widget of each size. */
	int[] place(Track... tracks) throws InterruptedException {
		player.setTracks(tracks);
		// A bind to PLAYER is answered with the player's own binder.
		shadowOf(app).setComponentNameAndServiceForBindService(PLAYER, player.onBind(null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final int[] ids = {
			home.createWidget(MusicWidgetProvider4x1_1.class, R.layout.music_widget_4x1_1),
			home.createWidget(MusicWidgetProvider4x1_2.class, R.layout.music_widget_4x1_2),
			home.createWidget(MusicWidgetProvider4x2_1.class, R.layout.music_widget_4x2_1),
		};
		// Runs what adding the widgets started, so the ids come back with the widgets drawn.
		runServices();
		return ids;
	}

	/** Writes a one-colour image for the media store to serve as art. */
	File art(String name, int color) throws Exception {
		// An 8x8 one-colour PNG decodes to a bitmap, which shows then reads as loaded.
		final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		final File file = new File(app.getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Runs what Android would run: each started service intent goes to the widget service or to the
	 * player, each broadcast to its receivers, until all is quiet and the art has loaded.
	 */
	void runServices() throws InterruptedException {
		// Each pass idles the main looper, waits for art threads, then takes one started service
		// intent; handling it can broadcast and start more, so the loop ends only when a pass
		// finds none.
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Threads are matched by a class name ending in $AlbumArtUpdater and joined, so
				// their art work is done before the queue is checked.
				if (thread.getClass().getName().endsWith("$AlbumArtUpdater")) {
					thread.join();
				}
			}
			final Intent intent = shadowOf(app).getNextStartedService();
			if (intent == null) {
				return;
			}
			// Every intent not naming PLAYER is taken for the widget service.
			if (PLAYER.equals(intent.getComponent())) {
				player.onStartCommand(intent, 0, 0);
			} else {
				if (widgetService == null) {
					widgetService = Robolectric.buildService(MusicWidgetService.class).create();
				}
				widgetService.withIntent(intent).startCommand(0, 0);
			}
		}
	}

	View widget(int id) {
		return home.getViewFor(id);
	}

	/** Taps a view of the widget as the home screen does, then lets the services run. */
	void tap(int id, int viewId) throws InterruptedException {
		widget(id).findViewById(viewId).performClick();
		runServices();
	}

	/** Opens the widget's configure screen, picks the style and saves it. */
	ActivityController<? extends MusicWidgetConfigure> configure(Class<? extends MusicWidgetConfigure> screen, int id, int style) {
		// setup runs create through resume, so the list's first row exists for the click.
		final ActivityController<? extends MusicWidgetConfigure> controller = Robolectric.buildActivity(screen,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
		final ListView list = controller.get().getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picks the style by its index in the dialog the first row opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(style);
		return controller;
	}

	String text(View widget, int viewId) {
		final TextView view = (TextView) widget.findViewById(viewId);
		// Null when the layout has no such view, which lets shows leave that part out.
		return view == null ? null : String.valueOf(view.getText());
	}

	String drawable(View view, boolean background) {
		// Names the resource the drawable came from, such as bg_01, from Robolectric's record of
		// its resource id; background reads the view's background, otherwise the ImageView's
		// image.
		final int resId = shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
		return app.getResources().getResourceEntryName(resId);
	}

	/** What the widget shows, in one line. */
	String shows(int id) {
		final View widget = widget(id);
		// A visible error replaces title, artist and genre; button and background always follow,
		// art only where the layout has an art view.
		final boolean error = widget.findViewById(R.id.errorLL).getVisibility() == View.VISIBLE;
		final ImageView art = (ImageView) widget.findViewById(R.id.albumArtIV);
		final String genre = text(widget, R.id.genreTV);
		return (error ? "error \"" + text(widget, R.id.errorTV) + "\""
				: "\"" + text(widget, R.id.titleTV) + "\" by \"" + text(widget, R.id.artistTV) + "\""
						+ (genre == null ? "" : ", genre \"" + genre + "\""))
				+ ", button " + drawable(widget.findViewById(R.id.playBtn), false)
				+ (art == null ? "" : ", album art " + (art.getDrawable() instanceof BitmapDrawable ? "loaded" : "none"))
				+ ", background " + drawable(widget.findViewById(R.id.backgroundRL), true);
	}

	void print(String step, int[] ids) {
		System.out.println(step);
		for (int i = 0; i < ids.length; i++) {
			System.out.println("  " + SIZES[i] + ": " + shows(ids[i]));
		}
	}

	@Test
	public void run() throws Exception {
		mediaStore.addGenre(1, "Jazz");
		mediaStore.addAlbumArt(10, art("album10", 0xFF3366CC));
		final int[] ids = place(new Track(1, "Blue Train", "John Coltrane", 10), new Track(2, "So What", "Miles Davis", 20));
		print("Placed one widget of each size:", ids);
		// Saving starts the widget service, so runServices redraws with the chosen style.
		configure(MusicWidgetConfigure4x1_2.class, ids[1], 1).get().findViewById(R.id.saveBT).performClick();
		runServices();
		print("Configured 4x1_2 with style 2 and saved:", ids);
		tap(ids[0], R.id.playBtn);
		print("Tapped play on 4x1_1:", ids);
		tap(ids[2], R.id.nextBtn);
		print("Tapped next on 4x2_1:", ids);
		tap(ids[1], R.id.prevBtn);
		print("Tapped prev on 4x1_2:", ids);
		tap(ids[0], R.id.playBtn);
		print("Tapped pause on 4x1_1:", ids);
	}
}
