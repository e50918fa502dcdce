package love.city.lockscreen;

public final class R {
    public static final class anim {
        public static final int blink=0x7f040000;
        public static final int cycle=0x7f040001;
        public static final int shake_x=0x7f040002;
    }
    public static final class array {
        public static final int select_background_items=0x7f090002;
        public static final int time_format_items=0x7f090000;
        public static final int wallpapersitems=0x7f090001;
    }
    public static final class attr {
        public static final int finishicon=0x7f010001;
        public static final int starticon=0x7f010000;
    }
    public static final class dimen {
        public static final int date_locktitile_textsize=0x7f070006;
        public static final int edittext_psw_padding=0x7f070005;
        public static final int keybetwwenline_height=0x7f070001;
        public static final int passcode_edittexts_layout_height=0x7f070004;
        public static final int size_am_pm=0x7f070007;
        public static final int slide_bg_padding_left=0x7f070000;
        public static final int time_bg_height=0x7f070002;
        public static final int time_locktitle_textsize=0x7f070003;
    }
    public static final class drawable {
        public static final int app_new=0x7f020000;
        public static final int banner_bg=0x7f020001;
        public static final int bar=0x7f020002;
        public static final int battery1=0x7f020003;
        public static final int battery2=0x7f020004;
        public static final int battery3=0x7f020005;
        public static final int battery4=0x7f020006;
        public static final int battery5=0x7f020007;
        public static final int battery_charging=0x7f020008;
        public static final int bg_footer=0x7f020009;
        public static final int bg_key_123=0x7f02000a;
        public static final int bg_key_456=0x7f02000b;
        public static final int bg_key_789=0x7f02000c;
        public static final int bg_key_clicked=0x7f02000d;
        public static final int bg_key_w0=0x7f02000e;
        public static final int camera=0x7f02000f;
        public static final int del_click=0x7f020010;
        public static final int del_click_setting=0x7f020011;
        public static final int famusstar=0x7f020012;
        public static final int fm_unlock_passcode_input=0x7f020013;
        public static final int freeimg=0x7f020014;
        public static final int grid_focused=0x7f020015;
        public static final int grid_pressed=0x7f020016;
        public static final int grid_selected=0x7f020017;
        public static final int ic_launcher=0x7f020018;
        public static final int key0=0x7f020019;
        public static final int key123=0x7f02001a;
        public static final int key456=0x7f02001b;
        public static final int key789=0x7f02001c;
        public static final int keydel=0x7f02001d;
        public static final int leaf0_0=0x7f02001e;
        public static final int leaf0_1=0x7f02001f;
        public static final int leaf0_2=0x7f020020;
        public static final int love_city_lockscreen_china=0x7f020021;
        public static final int love_city_lockscreen_city_night=0x7f020022;
        public static final int love_city_lockscreen_football=0x7f020023;
        public static final int love_city_lockscreen_india=0x7f020024;
        public static final int love_city_lockscreen_ios=0x7f020025;
        public static final int love_city_lockscreen_japan=0x7f020026;
        public static final int love_city_lockscreen_rainy_london=0x7f020027;
        public static final int love_city_lockscreen_rainy_newyork=0x7f020028;
        public static final int love_city_lockscreen_russia=0x7f020029;
        public static final int mad_default_icon=0x7f02002a;
        public static final int mad_more_item=0x7f02002b;
        public static final int mad_more_top_banner=0x7f02002c;
        public static final int network5=0x7f02002d;
        public static final int pic_0_keypad_black=0x7f02002e;
        public static final int pic_1_keypad_black=0x7f02002f;
        public static final int pic_2_keypad_black=0x7f020030;
        public static final int pic_3_keypad_black=0x7f020031;
        public static final int pic_4_keypad_black=0x7f020032;
        public static final int pic_5_keypad_black=0x7f020033;
        public static final int pic_6_keypad_black=0x7f020034;
        public static final int pic_7_keypad_black=0x7f020035;
        public static final int pic_8_keypad_black=0x7f020036;
        public static final int pic_9_keypad_black=0x7f020037;
        public static final int pic_line_keypad=0x7f020038;
        public static final int rotateicon0=0x7f020039;
        public static final int rotateicon1=0x7f02003a;
        public static final int rotateicon2=0x7f02003b;
        public static final int shutter=0x7f02003c;
        public static final int slide_bg=0x7f02003d;
        public static final int stars=0x7f02003e;
        public static final int time_bg=0x7f02003f;
        public static final int un_lock_block=0x7f020040;
        public static final int wp1=0x7f020041;
        public static final int wp10=0x7f020042;
        public static final int wp10_small=0x7f020043;
        public static final int wp1_small=0x7f020044;
        public static final int wp2=0x7f020045;
        public static final int wp2_small=0x7f020046;
        public static final int wp3=0x7f020047;
        public static final int wp3_small=0x7f020048;
        public static final int wp4=0x7f020049;
        public static final int wp4_small=0x7f02004a;
        public static final int wp5=0x7f02004b;
        public static final int wp5_small=0x7f02004c;
        public static final int wp6=0x7f02004d;
        public static final int wp6_small=0x7f02004e;
        public static final int wp7=0x7f02004f;
        public static final int wp7_small=0x7f020050;
        public static final int wp8=0x7f020051;
        public static final int wp8_small=0x7f020052;
        public static final int wp9=0x7f020053;
        public static final int wp9_small=0x7f020054;
        public static final int wp_item=0x7f020055;
        public static final int wp_photo_background=0x7f020056;
    }
    public static final class id {
        public static final int adview=0x7f0b0001;
        public static final int am_pm=0x7f0b0035;
        public static final int appIcon=0x7f0b002d;
        public static final int appName=0x7f0b002e;
        public static final int app_icon=0x7f0b0028;
        public static final int app_name=0x7f0b0013;
        public static final int appp_icon=0x7f0b0012;
        public static final int b_enter=0x7f0b0002;
        public static final int b_ourapps=0x7f0b0004;
        public static final int b_shareapps=0x7f0b0005;
        public static final int b_topapps=0x7f0b0003;
        public static final int backgroud=0x7f0b0030;
        public static final int battery=0x7f0b0032;
        public static final int blick_ad_icon=0x7f0b0038;
        public static final int btn0_psw=0x7f0b0020;
        public static final int btn1_psw=0x7f0b0016;
        public static final int btn2_psw=0x7f0b0017;
        public static final int btn3_psw=0x7f0b0018;
        public static final int btn4_psw=0x7f0b0019;
        public static final int btn5_psw=0x7f0b001a;
        public static final int btn6_psw=0x7f0b001b;
        public static final int btn7_psw=0x7f0b001c;
        public static final int btn8_psw=0x7f0b001d;
        public static final int btn9_psw=0x7f0b001e;
        public static final int btnok=0x7f0b000a;
        public static final int button_ll=0x7f0b000d;
        public static final int camera=0x7f0b003d;
        public static final int cancel=0x7f0b0021;
        public static final int container=0x7f0b0027;
        public static final int date=0x7f0b0036;
        public static final int del_key_image=0x7f0b0022;
        public static final int emergency=0x7f0b001f;
        public static final int empty=0x7f0b0037;
        public static final int endicon=0x7f0b004d;
        public static final int exit_btn=0x7f0b000f;
        public static final int exit_btncancel=0x7f0b0011;
        public static final int exit_more_btgn=0x7f0b0010;
        public static final int exit_root_ly=0x7f0b0007;
        public static final int free=0x7f0b0015;
        public static final int gallery=0x7f0b0023;
        public static final int gamelist=0x7f0b002a;
        public static final int icon=0x7f0b004c;
        public static final int imgview=0x7f0b0025;
        public static final int intro_title=0x7f0b0009;
        public static final int keyPad=0x7f0b004b;
        public static final int leftll=0x7f0b002b;
        public static final int listlayout=0x7f0b000c;
        public static final int lockview=0x7f0b002f;
        public static final int password=0x7f0b0000;
        public static final int password01=0x7f0b0045;
        public static final int password02=0x7f0b0047;
        public static final int password03=0x7f0b0048;
        public static final int password04=0x7f0b004a;
        public static final int paw_view=0x7f0b0041;
        public static final int pswd_edits_layout=0x7f0b0043;
        public static final int pswd_unlock_layout=0x7f0b0042;
        public static final int quit_text=0x7f0b000e;
        public static final int rightll=0x7f0b002c;
        public static final int rock_icon=0x7f0b0006;
        public static final int set=0x7f0b0024;
        public static final int signal=0x7f0b0031;
        public static final int slide=0x7f0b0039;
        public static final int slide_unlock=0x7f0b003a;
        public static final int sliding_unlock=0x7f0b003b;
        public static final int star=0x7f0b0014;
        public static final int textview=0x7f0b0026;
        public static final int time=0x7f0b0033;
        public static final int timeDisplay=0x7f0b0034;
        public static final int title=0x7f0b0029;
        public static final int title_exit=0x7f0b0008;
        public static final int un_lock_block=0x7f0b003c;
        public static final int view01=0x7f0b0044;
        public static final int view2=0x7f0b0046;
        public static final int view3=0x7f0b0049;
        public static final int viewcontainer=0x7f0b000b;
        public static final int wallpaper_image=0x7f0b003f;
        public static final int widget_image=0x7f0b0040;
        public static final int wp_chooser_fragment=0x7f0b003e;
    }
    public static final class layout {
        public static final int change_pin=0x7f030000;
        public static final int enteractivity=0x7f030001;
        public static final int exitad_dialog=0x7f030002;
        public static final int exitad_list_item=0x7f030003;
        public static final int keypad=0x7f030004;
        public static final int lock_chooser=0x7f030005;
        public static final int lock_enter_dialog=0x7f030006;
        public static final int lock_layout_widget=0x7f030007;
        public static final int lock_moreapp_list_activity=0x7f030008;
        public static final int lock_moreapp_list_item=0x7f030009;
        public static final int lock_myadtest_activity=0x7f03000a;
        public static final int lock_mydialog=0x7f03000b;
        public static final int lock_view=0x7f03000c;
        public static final int lock_wp_chooser_base=0x7f03000d;
        public static final int locksettings=0x7f03000e;
        public static final int lockwallpaper_item=0x7f03000f;
        public static final int lockwidget=0x7f030010;
        public static final int pin_view=0x7f030011;
        public static final int prefer_icon=0x7f030012;
    }
    public static final class raw {
        public static final int unlocksound=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int call_emergency=0x7f080021;
        public static final int cancel=0x7f08001e;
        public static final int enter_passcode=0x7f080019;
        public static final int enter_password_title=0x7f080020;
        public static final int entercode_notice=0x7f08001a;
        public static final int fail_to_match_passcod_toast=0x7f08001c;
        public static final int fail_to_save_passcod_toast=0x7f08001b;
        public static final int instru_wallpaper=0x7f08001f;
        public static final int moreapp=0x7f080022;
        public static final int ok=0x7f08001d;
        public static final int pre_test_lock_summary=0x7f080016;
        public static final int pre_test_lock_title=0x7f080017;
        public static final int rate_exit=0x7f080010;
        public static final int rate_exit_cancel=0x7f080013;
        public static final int rate_exit_msg=0x7f080011;
        public static final int rate_exit_need_work=0x7f080012;
        public static final int rate_exit_title=0x7f08000f;
        public static final int reenter_pin=0x7f080018;
        public static final int select_photo_titile_dialog=0x7f080015;
        public static final int set_change_pswd=0x7f080002;
        public static final int set_disable_system_lock=0x7f080004;
        public static final int set_enable_home_lock=0x7f080003;
        public static final int set_enable_lock_sound_title=0x7f08000b;
        public static final int set_enable_lock_title=0x7f080005;
        public static final int set_enable_pswd=0x7f080001;
        public static final int set_enable_vibrate_title=0x7f08000c;
        public static final int set_preview_lock_title=0x7f080007;
        public static final int set_select_wallpaper_title=0x7f080006;
        public static final int set_share_title=0x7f08000d;
        public static final int set_time_format_summary=0x7f08000a;
        public static final int set_time_format_title=0x7f080009;
        public static final int set_topapp_title=0x7f080008;
        public static final int slide_text=0x7f08000e;
        public static final int time_format_titile_dialog=0x7f080014;
    }
    public static final class style {
        public static final int customized_dialog=0x7f0a0000;
    }
    public static final class styleable {
        public static final int PreferenceIcon_finishicon=1;
        public static final int PreferenceIcon_starticon=0;
        public static final int[] preferenceIconAttrs={ 0x7f010000, 0x7f010001 };
    }
    public static final class xml {
        public static final int appwidget_provider=0x7f050000;
        public static final int lock_settings=0x7f050001;
        public static final int my_wallpaper=0x7f050002;
    }
}
