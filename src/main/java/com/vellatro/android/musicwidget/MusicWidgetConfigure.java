/*
 * Abstract setup screen for a home-screen widget. It reads the widget id from the launching intent
 * and shows one list row for the style. Tapping the row opens a single-choice dialog; the pick
 * restyles the preview views and is stored at once in SharedPreferences under "style_" plus the
 * widget id. Save returns RESULT_OK with that id and sends "com.vellatro.ACTION.UPDATE" to
 * MusicWidgetService, while cancel or back leaves RESULT_CANCELED. Subclasses supply the layout
 * and may color extra views in setStyle. MusicWidgetProvider reads the same preference through
 * loadStylePref when it pushes updates.
 */
package com.vellatro.android.musicwidget;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MusicWidgetConfigure extends ListActivity {
	// 用于标识widgetsid,对应intent中key 
	private int mAppWidgetId;

	// 可选的样式名称
	private String style[];

	// 用于SharedPreferences存储数据使用 
	private static final String PREFS_NAME = "com.vellatro.android.musicwidget";

	/**
	 * A style key is this prefix plus the widget id, so widget 12 is stored as "style_12".
	 */
	private static final String PREF_PREFIX_KEY_STYLE = "style_";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置点击返回键时也会取消该widget
		setResult(RESULT_CANCELED);
		// The layout must contain saveBT, cancelBT, backgroundRL, the button, text and divider
		// views, and the list view ListActivity needs.
		setContentView(getMainLayout());

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without extras the field keeps its default 0, the value of INVALID_APPWIDGET_ID, so
			// the check below closes the screen.
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// 没有有效的widget id时结束
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not return from onCreate; the rest still runs, but the activity closes
			// with the cancelled result.
			finish();
		}

		// 保存按钮：返回结果并更新widget
		findViewById(R.id.saveBT).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final Context context = getApplicationContext();

				// 用于获取最终的返回值
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				// The host expects the same widget id back in the OK result.
				setResult(RESULT_OK, resultValue);

				// 启动MusicWidgetService更新widget
				Intent intent = new Intent(context, MusicWidgetService.class);
				intent.setAction("com.vellatro.ACTION.UPDATE");
				// The service rebuilds the widgets, which then pick up the style saved by the
				// dialog.
				context.startService(intent);
				
				finish();
			}
		});
		
		findViewById(R.id.cancelBT).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 加载样式名称资源
		style = getResources().getStringArray(R.array.style);

		// 为listView设定适配器
		createList();
	}

	private void createList() {
		final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("item1", this.getString(R.string.style));
		// The row first shows style[0], not the saved style; it changes only after a pick. style
		// must already be loaded here.
		map.put("item2", style[0]);
		list.add(map);

		final SimpleAdapter sap = new SimpleAdapter(this, list,android.R.layout.simple_list_item_2, new String[] {"item1", "item2" }, new int[] { android.R.id.text1, android.R.id.text2 });

		final ListView listView = this.getListView();

		listView.setAdapter(sap);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row's second text view is passed on so the dialog can write the chosen style
				// name into it.
				TextView textView = (TextView) view.findViewById(android.R.id.text2);
				createStyleDialog(textView);
			}
		});

	}

	private void createStyleDialog(final TextView textView) {
		// This local shadows the field, so the names array is reached as this.style or
		// MusicWidgetConfigure.this.style. The saved index (0 if none) is preselected.
		final int style = loadStylePref(getApplicationContext(), mAppWidgetId);

		final AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getString(R.string.style));
		ab.setSingleChoiceItems(this.style, style,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				textView.setText(MusicWidgetConfigure.this.style[whichButton]);
				
				// The preview is restyled and the index is saved right away, so the choice stays
				// stored even if the user then presses cancel.
				setStyleCommon(whichButton);
				
				saveStylePref(getApplicationContext(), mAppWidgetId, whichButton);
				dialog.dismiss();
			}
		});

		ab.show();
	}
	
	abstract int getMainLayout();
	
	protected void setStyle(int styleIndex) {
	}
	
	/**
	 * styleIndex selects entries from the parallel arrays in MusicWidgetConstants and must be
	 * below their length of 2.
	 */
	private void setStyleCommon(int styleIndex) {
		// 设置widget选择的主题
		View vg = findViewById(R.id.backgroundRL);
		vg.setBackgroundResource(MusicWidgetConstants.STYLE_BG[styleIndex]);
		
		ImageButton imageButton = (ImageButton) findViewById(R.id.playBtn);
		imageButton.setImageResource(MusicWidgetConstants.STYLE_PLAY[styleIndex]);
		
		imageButton = (ImageButton) findViewById(R.id.nextBtn);
		imageButton.setImageResource(MusicWidgetConstants.STYLE_NEXT[styleIndex]);
		
		imageButton = (ImageButton) findViewById(R.id.prevBtn);
		imageButton.setImageResource(MusicWidgetConstants.STYLE_PREV[styleIndex]);
		
		TextView tv = (TextView) findViewById(R.id.titleTV);
		tv.setTextColor(MusicWidgetConstants.STYLE_COLOR[styleIndex]);
		
		tv = (TextView) findViewById(R.id.artistTV);
		tv.setTextColor(MusicWidgetConstants.STYLE_COLOR[styleIndex]);
		
		findViewById(R.id.dividerIV).setBackgroundResource(MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		findViewById(R.id.dividerButtonIV1).setBackgroundResource(MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		findViewById(R.id.dividerButtonIV2).setBackgroundResource(MusicWidgetConstants.STYLE_DIVIDER[styleIndex]);
		
		// The subclass hook runs last, after the shared views are styled.
		setStyle(styleIndex);
	}
	



	public static void saveStylePref(Context context, int appWidgetId,int index) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putInt(PREF_PREFIX_KEY_STYLE + appWidgetId, index);
		// commit writes the change synchronously before returning.
		prefs.commit();
	}

	public static int loadStylePref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Falls back to 0, the first style, for a widget id with no saved entry.
		return prefs.getInt(PREF_PREFIX_KEY_STYLE + appWidgetId, 0);
	}

}
