package com.vellatro.android.musicwidget;

public final class R {
    public static final class array {
        public static final int style=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        /** デフォルトの文字の色
         */
        public static final int appwidget_text=0x7f060000;
    }
    public static final class drawable {
        public static final int albumart_unknown=0x7f020000;
        public static final int albumart_unknown3=0x7f020001;
        public static final int appwidget_button_center=0x7f020002;
        public static final int appwidget_button_left=0x7f020003;
        public static final int appwidget_button_left_bottom=0x7f020004;
        public static final int appwidget_button_right=0x7f020005;
        public static final int appwidget_button_right_bottom=0x7f020006;
        public static final int appwidget_inner_focus_c=0x7f020007;
        public static final int appwidget_inner_focus_l=0x7f020008;
        public static final int appwidget_inner_focus_lb=0x7f020009;
        public static final int appwidget_inner_focus_r=0x7f02000a;
        public static final int appwidget_inner_focus_rb=0x7f02000b;
        public static final int appwidget_inner_press_c=0x7f02000c;
        public static final int appwidget_inner_press_l=0x7f02000d;
        public static final int appwidget_inner_press_lb=0x7f02000e;
        public static final int appwidget_inner_press_r=0x7f02000f;
        public static final int appwidget_inner_press_rb=0x7f020010;
        public static final int bg_01=0x7f020011;
        public static final int bg_02=0x7f020012;
        public static final int bg_03=0x7f020013;
        public static final int divider_01=0x7f020014;
        public static final int divider_02=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int style_01_next=0x7f020017;
        public static final int style_01_pause=0x7f020018;
        public static final int style_01_play=0x7f020019;
        public static final int style_01_prev=0x7f02001a;
        public static final int style_02_next=0x7f02001b;
        public static final int style_02_pause=0x7f02001c;
        public static final int style_02_play=0x7f02001d;
        public static final int style_02_prev=0x7f02001e;
    }
    public static final class id {
        public static final int cancelBT=0x7f080001;
        /** 背景全体 */
        public static final int backgroundRL=0x7f080002;
        /** 曲情報LinearLayout*/
        public static final int infoLL=0x7f080003;
        /** タイトル */
        public static final int titleTV=0x7f080004;
        public static final int artistTV=0x7f080005;
        /** 操作ボタンLinearLayout*/
        public static final int buttonLL=0x7f080007;
        public static final int saveBT=0x7f080000;
        public static final int errorLL=0x7f080006;
        public static final int albumArtLL=0x7f080009;
        public static final int dividerIV=0x7f080008;
        public static final int albumArtIV=0x7f08000a;
        public static final int genreTV=0x7f08000b;
        public static final int prevBtn=0x7f08000c;
        public static final int dividerButtonIV1=0x7f08000d;
        public static final int playBtn=0x7f08000e;
        public static final int dividerButtonIV2=0x7f08000f;
        public static final int nextBtn=0x7f080010;
        public static final int errorTV=0x7f080011;
    }
    public static final class layout {
        public static final int configure_common=0x7f030000;
        /** ウィジェットのLayout xml
         */
        public static final int music_widget_4x1_1=0x7f030001;
        public static final int music_widget_4x1_2=0x7f030002;
        public static final int music_widget_4x2_1=0x7f030003;
        public static final int music_widget_buttons=0x7f030004;
        public static final int music_widget_configure_4x1_1=0x7f030005;
        public static final int music_widget_configure_4x1_2=0x7f030006;
        public static final int music_widget_configure_4x2_1=0x7f030007;
        public static final int music_widget_error=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int widget_name_4x1_1=0x7f070001;
        public static final int widget_name_4x1_2=0x7f070002;
        public static final int widget_name_4x2_1=0x7f070003;
        public static final int emptyplaylist=0x7f070004;
        public static final int sdcard_busy_title=0x7f070005;
        public static final int sdcard_missing_title=0x7f070006;
        public static final int style=0x7f070007;
        public static final int title=0x7f070008;
        public static final int artist=0x7f070009;
        public static final int genre=0x7f07000a;
        public static final int preivew=0x7f07000b;
        public static final int settings=0x7f07000c;
    }
    public static final class xml {
        public static final int music_widget_4x1_1_info=0x7f040000;
        public static final int music_widget_4x1_2_info=0x7f040001;
        public static final int music_widget_4x2_1_info=0x7f040002;
    }
}
