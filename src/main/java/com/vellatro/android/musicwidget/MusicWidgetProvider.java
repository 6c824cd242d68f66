/*
 * Abstract base for the widget providers. Each update builds a new RemoteViews from the subclass's
 * layout and fills in either song info or an error text. It then attaches click PendingIntents
 * that send actions to MusicWidgetService and, for each widget id, applies that widget's saved
 * style before handing the views to AppWidgetManager. performUpdateCommon and performUpdateError
 * do the shared work and call the hooks performUpdate, linkButtons and setStyle, which subclasses
 * override. onUpdate only calls the empty default hook and asks the service for an update, and the
 * content comes back through those entry points.
 */
package com.vellatro.android.musicwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.vellatro.android.logcat.LogManager;

public abstract class MusicWidgetProvider extends AppWidgetProvider {
	static final String TAG = "MusicAppWidgetProvider";
	
	public static final String CMDAPPWIDGETUPDATE = "appwidgetupdate";

	// 标识该Widget是否已启用
	private boolean isEnabled = false;
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		LogManager.startMethod();
		setEnabled(true);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		LogManager.startMethod();
		
		// The default-layout hook runs before the service is asked for fresh content.
		defaultAppWidget(context, appWidgetManager, appWidgetIds);
		
		// 发送状态更新指令
		startService(context);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
		LogManager.startMethod();
		setEnabled(false);
	}
	
	protected void defaultAppWidget(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
	}
	
	public void startService(Context context) {
		LogManager.startMethod();
		Intent intent = new Intent(context, MusicWidgetService.class);
		intent.setAction("com.vellatro.ACTION.UPDATE");
		context.startService(intent);
	}
	
	/**
	 * The same RemoteViews is sent to every widget of the component. Each id is restyled with its
	 * own saved index just before its update, so two widgets of one provider can show different
	 * styles.
	 */
	protected void pushUpdate(Context context, RemoteViews view,ComponentName cn, boolean isPlaying) {
		LogManager.startMethod();
		
		// 按各widget保存的样式逐个更新
		final AppWidgetManager gm = AppWidgetManager.getInstance(context);
		// cn comes from the subclass's getComponentName, so only widgets of that provider are
		// updated.
		final int[] appWidgetIds = gm.getAppWidgetIds(cn);

		if (appWidgetIds != null) {
			for ( int i = 0; i < appWidgetIds.length; i++) {
				int appWidgetId = appWidgetIds[i];
				
				int styleIndex = MusicWidgetConfigure.loadStylePref(context,appWidgetId);
				setStyleCommon(context, view, isPlaying, styleIndex);

				gm.updateAppWidget(appWidgetId, view);
			}
		} else {
			// When no id array comes back, the views are pushed to this class's component without
			// any per-widget styling.
			gm.updateAppWidget(new ComponentName(context, getClass()), view);
		}
	}
	
	// 设置widget按钮操作
	protected void linkButtonsCommon(Context context, RemoteViews views) {
		// Connect up various buttons and touch events
		Intent intent;
		PendingIntent pendingIntent;

		// An explicit component makes every click intent start MusicWidgetService.
		final ComponentName serviceName = new ComponentName(context, MusicWidgetService.class);

		intent = new Intent("com.vellatro.ACTION.OPEN_PLAYBACK");
		intent.setComponent(serviceName);
		// All four intents use request code 0, but their actions differ, so each gets its own
		// PendingIntent.
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.infoLL, pendingIntent);
		// Tapping the song info or the error area both open playback.
		views.setOnClickPendingIntent(R.id.errorLL, pendingIntent);
		
		intent = new Intent("com.vellatro.ACTION.PLAY_MUSIC");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.playBtn, pendingIntent);

		intent = new Intent("com.vellatro.ACTION.PREV_MUSIC");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.prevBtn, pendingIntent);

		intent = new Intent("com.vellatro.ACTION.NEXT_MUSIC");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.nextBtn, pendingIntent);
		
		// The subclass's extra buttons are linked after the shared ones.
		linkButtons(context, views);
	}
	
	protected void linkButtons(Context context, RemoteViews views) {
	}
	
	protected void performUpdate(Context context, RemoteViews views, SongInfoWrapper s) {
	}
	
	protected void performUpdateCommon(Context context, SongInfoWrapper s) {
		LogManager.startMethod();

		// Starts from a new RemoteViews from the subclass layout on each update.
		RemoteViews views = getRemoteViews(context);
				
		// 显示歌曲信息，隐藏错误信息
		views.setViewVisibility(R.id.infoLL, View.VISIBLE);
		// The info and error panes are shown one at a time.
		views.setViewVisibility(R.id.errorLL, View.GONE);

		// Set the titles
		views.setTextViewText(R.id.titleTV, s.title);
		views.setTextViewText(R.id.artistTV, s.artistName);

		// The subclass hook runs after title and artist are set and before buttons are linked and
		// the views are pushed.
		performUpdate(context, views, s);
		
		linkButtonsCommon(context, views);
		
		// isPlaying decides whether styling shows the pause or the play image.
		pushUpdate(context, views, getComponentName(), s.isPlaying);
	}
	
	protected void performUpdateError(Context context, String errorState) {
		RemoteViews views = getRemoteViews(context);

		views.setViewVisibility(R.id.infoLL, View.GONE);
		views.setViewVisibility(R.id.errorLL, View.VISIBLE);
		views.setTextViewText(R.id.errorTV, errorState);

		linkButtonsCommon(context, views);
		// Passing false means the error state always shows the play image.
		pushUpdate(context, views, getComponentName(), false);
	}
	
	protected void setStyle(Context context, RemoteViews views, boolean isPlaying, int styleIndex) {
	}

	protected void setStyleCommon(Context context, RemoteViews views, boolean isPlaying, int styleIndex) {
		LogManager.d("styleIndex = %d", styleIndex);
		// 设置widget选择的主题
		views.setInt(R.id.backgroundRL, "setBackgroundResource", MusicWidgetConstants.STYLE_BG[styleIndex]);
		
		if (isPlaying) {
			views.setImageViewResource(R.id.playBtn, MusicWidgetConstants.STYLE_PAUSE[styleIndex]);
		} else {
			views.setImageViewResource(R.id.playBtn, MusicWidgetConstants.STYLE_PLAY[styleIndex]);
		}

		views.setImageViewResource(R.id.nextBtn, MusicWidgetConstants.STYLE_NEXT[styleIndex]);
		views.setImageViewResource(R.id.prevBtn, MusicWidgetConstants.STYLE_PREV[styleIndex]);

		views.setTextColor(R.id.titleTV, MusicWidgetConstants.STYLE_COLOR[styleIndex]);
		views.setTextColor(R.id.artistTV, MusicWidgetConstants.STYLE_COLOR[styleIndex]);
		views.setTextColor(R.id.errorTV, MusicWidgetConstants.STYLE_COLOR[styleIndex]);
		
		views.setInt(R.id.dividerIV, "setBackgroundResource", 
				MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		views.setInt(R.id.dividerButtonIV1, "setBackgroundResource", 
				MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		views.setInt(R.id.dividerButtonIV2, "setBackgroundResource", 
				MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		
		// The subclass hook runs last, after the shared views are styled.
		setStyle(context, views, isPlaying, styleIndex);
	}
	
	/**
	 * The checks run in order: shared or unmounted storage gives the busy text, removed storage
	 * gives the missing text, and a null title gives the empty-playlist text. Mounted storage with
	 * a non-null title returns null.
	 */
	protected CharSequence getErrorState(Context context, String title) {
		CharSequence errorState = null;

		Resources res = context.getResources();
		// Display meaningful error messages for different conditions.
		String status = Environment.getExternalStorageState();
		LogManager.d("status = " + status);
		
		if (status.equals(Environment.MEDIA_SHARED)
				|| status.equals(Environment.MEDIA_UNMOUNTED)) {
			errorState = res.getText(R.string.sdcard_busy_title);
		} else if (status.equals(Environment.MEDIA_REMOVED)) {
			errorState = res.getText(R.string.sdcard_missing_title);
		} else if (title == null) {
			errorState = res.getText(R.string.emptyplaylist);
		}
		return errorState;
	}
	
	abstract ComponentName getComponentName();
	
	abstract RemoteViews getRemoteViews(Context context);
	
	/**
	 * @return the isEnabled
	 */
	public boolean isEnabled() {
		// Holds only what onEnabled or onDisabled set on this same instance.
		return isEnabled;
	}
	/**
	 * @param isEnabled the isEnabled to set
	 */
	public void setEnabled(boolean isEnabled) {
		LogManager.startMethod();
		this.isEnabled = isEnabled;
	}
}
