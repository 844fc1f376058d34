package com.wx.sdk.common;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int pop_from_bottom_anim_in = 0x7f010001;
        public static final int pop_from_bottom_anim_out = 0x7f010002;
        public static final int umcsdk_anim_loading = 0x7f010005;

        private anim() {
        }
    }

    public static final class attr {
        public static final int bottomLeftRadius = 0x7f020002;
        public static final int bottomRightRadius = 0x7f020003;
        public static final int isMine = 0x7f020009;
        public static final int isShowSubhead = 0x7f02000a;
        public static final int mineSrc = 0x7f020017;
        public static final int moduleName = 0x7f020018;
        public static final int normalSrc = 0x7f020019;
        public static final int radius = 0x7f02001a;
        public static final int selectedSrc = 0x7f02001b;
        public static final int subheadString = 0x7f02001f;
        public static final int titleString = 0x7f020020;
        public static final int titleText = 0x7f020021;
        public static final int topLeftRadius = 0x7f020022;
        public static final int topRightRadius = 0x7f020023;

        private attr() {
        }
    }

    public static final class color {
        public static final int wx_action_text_color = 0x7f03000c;
        public static final int wx_bg_color = 0x7f03000d;
        public static final int wx_bg_red = 0x7f03000e;
        public static final int wx_float_ball_menu_color = 0x7f030012;
        public static final int wx_get_code_bg_color = 0x7f030013;
        public static final int wx_get_code_border_color = 0x7f030014;
        public static final int wx_get_code_tv_color = 0x7f030015;
        public static final int wx_input_border_color = 0x7f030016;
        public static final int wx_input_color = 0x7f030017;
        public static final int wx_input_hint_color = 0x7f030018;
        public static final int wx_jhyy_color_3B6163 = 0x7f030019;
        public static final int wx_jhyy_color_436569 = 0x7f03001a;
        public static final int wx_jhyy_color_555E5A = 0x7f03001b;
        public static final int wx_jhyy_color_656A68 = 0x7f03001c;
        public static final int wx_jhyy_color_808784 = 0x7f03001d;
        public static final int wx_jhyy_color_AFBABC = 0x7f03001e;
        public static final int wx_jhyy_color_C09D51 = 0x7f03001f;
        public static final int wx_jhyy_color_DF6A4F = 0x7f030020;
        public static final int wx_jhyy_color_F5F2EC = 0x7f030021;
        public static final int wx_loading_color = 0x7f030022;
        public static final int wx_mmo_color_b09e23 = 0x7f030023;
        public static final int wx_mmo_color_ffedb8 = 0x7f030024;
        public static final int wx_theme_color = 0x7f030025;
        public static final int wx_theme_pressed_color = 0x7f030026;

        private color() {
        }
    }

    public static final class dimen {
        public static final int jz_start_button_w_h_fullscreen = 0x7f040000;
        public static final int jz_start_button_w_h_normal = 0x7f040001;
        public static final int umcsdk_btn_height = 0x7f040003;
        public static final int umcsdk_capaids_margin = 0x7f040004;
        public static final int umcsdk_dimen_eight = 0x7f040005;
        public static final int umcsdk_dimen_fifteen = 0x7f040006;
        public static final int umcsdk_dimen_ten = 0x7f040007;
        public static final int umcsdk_dimen_twenty = 0x7f040008;
        public static final int umcsdk_font_eighteen = 0x7f040009;
        public static final int umcsdk_font_eleven = 0x7f04000a;
        public static final int umcsdk_font_fourteen = 0x7f04000b;
        public static final int umcsdk_font_seventeen = 0x7f04000c;
        public static final int umcsdk_font_sixteen = 0x7f04000d;
        public static final int umcsdk_font_ten = 0x7f04000e;
        public static final int umcsdk_font_thirteen = 0x7f04000f;
        public static final int umcsdk_font_twenteen = 0x7f040010;
        public static final int umcsdk_loginbtn_left = 0x7f040011;
        public static final int umcsdk_loginbtn_margin = 0x7f040012;
        public static final int umcsdk_min_width = 0x7f040013;
        public static final int umcsdk_mobilelogo_margin = 0x7f040014;
        public static final int umcsdk_padding_account = 0x7f040015;
        public static final int umcsdk_padding_container = 0x7f040016;
        public static final int umcsdk_server_checkbox_size = 0x7f040017;
        public static final int umcsdk_server_clause_margin = 0x7f040018;
        public static final int umcsdk_smscode_login_margin = 0x7f040019;
        public static final int umcsdk_smscode_margin = 0x7f04001a;
        public static final int umcsdk_title_height = 0x7f04001b;
        public static final int umcsdk_version_margin = 0x7f04001c;
        public static final int wx_100_dp = 0x7f04001d;
        public static final int wx_10_dp = 0x7f04001e;
        public static final int wx_16_dimen = 0x7f04001f;
        public static final int wx_20_dp = 0x7f040020;
        public static final int wx_40_dp = 0x7f040021;
        public static final int wx_4_dimen = 0x7f040022;
        public static final int wx_5_dimen = 0x7f040023;
        public static final int wx_action_text_size = 0x7f040024;
        public static final int wx_base_title_height = 0x7f040025;
        public static final int wx_base_window_height = 0x7f040026;
        public static final int wx_base_window_width = 0x7f040027;
        public static final int wx_content_base_height = 0x7f040028;
        public static final int wx_footer_height = 0x7f040029;
        public static final int wx_footer_padding = 0x7f04002a;
        public static final int wx_header_height = 0x7f04002b;
        public static final int wx_title_text_size = 0x7f04002c;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 0x7f050004;
        public static final int game_progressbar_horizontal = 0x7f050006;
        public static final int game_selector_full_button = 0x7f050007;
        public static final int game_shape_bg = 0x7f050008;
        public static final int game_sun_icon = 0x7f050009;
        public static final int jhyy_game_app_icon = 0x7f05000c;
        public static final int jhyy_video = 0x7f05000d;
        public static final int jz_add_volume = 0x7f050016;
        public static final int jz_back_normal = 0x7f050017;
        public static final int jz_back_pressed = 0x7f050018;
        public static final int jz_back_tiny_normal = 0x7f050019;
        public static final int jz_back_tiny_pressed = 0x7f05001a;
        public static final int jz_backward_icon = 0x7f05001b;
        public static final int jz_battery_level_10 = 0x7f05001c;
        public static final int jz_battery_level_100 = 0x7f05001d;
        public static final int jz_battery_level_30 = 0x7f05001e;
        public static final int jz_battery_level_50 = 0x7f05001f;
        public static final int jz_battery_level_70 = 0x7f050020;
        public static final int jz_battery_level_90 = 0x7f050021;
        public static final int jz_bottom_bg = 0x7f050022;
        public static final int jz_bottom_progress = 0x7f050023;
        public static final int jz_bottom_seek_poster = 0x7f050024;
        public static final int jz_bottom_seek_progress = 0x7f050025;
        public static final int jz_brightness_video = 0x7f050026;
        public static final int jz_clarity_popwindow_bg = 0x7f050027;
        public static final int jz_click_back_selector = 0x7f050028;
        public static final int jz_click_back_tiny_selector = 0x7f050029;
        public static final int jz_click_pause_selector = 0x7f05002a;
        public static final int jz_click_play_selector = 0x7f05002b;
        public static final int jz_click_replay_selector = 0x7f05002c;
        public static final int jz_click_share_selector = 0x7f05002d;
        public static final int jz_close_volume = 0x7f05002e;
        public static final int jz_dialog_progress = 0x7f05002f;
        public static final int jz_dialog_progress_bg = 0x7f050030;
        public static final int jz_enlarge = 0x7f050031;
        public static final int jz_forward_icon = 0x7f050032;
        public static final int jz_loading = 0x7f050033;
        public static final int jz_loading_bg = 0x7f050034;
        public static final int jz_pause_normal = 0x7f050035;
        public static final int jz_pause_pressed = 0x7f050036;
        public static final int jz_play_normal = 0x7f050037;
        public static final int jz_play_pressed = 0x7f050038;
        public static final int jz_restart_normal = 0x7f050039;
        public static final int jz_restart_pressed = 0x7f05003a;
        public static final int jz_retry = 0x7f05003b;
        public static final int jz_seek_poster_normal = 0x7f05003c;
        public static final int jz_seek_poster_pressed = 0x7f05003d;
        public static final int jz_share_normal = 0x7f05003e;
        public static final int jz_share_pressed = 0x7f05003f;
        public static final int jz_shrink = 0x7f050040;
        public static final int jz_title_bg = 0x7f050041;
        public static final int jz_volume_icon = 0x7f050042;
        public static final int jz_volume_progress_bg = 0x7f050043;
        public static final int loading = 0x7f050046;
        public static final int umcsdk_check_image = 0x7f050078;
        public static final int umcsdk_exception_bg = 0x7f050079;
        public static final int umcsdk_exception_icon = 0x7f05007a;
        public static final int umcsdk_get_smscode_btn_bg = 0x7f05007b;
        public static final int umcsdk_load_complete_w = 0x7f05007c;
        public static final int umcsdk_load_dot_white = 0x7f05007d;
        public static final int umcsdk_login_btn_bg = 0x7f05007e;
        public static final int umcsdk_login_btn_normal = 0x7f05007f;
        public static final int umcsdk_login_btn_press = 0x7f050080;
        public static final int umcsdk_login_btn_unable = 0x7f050081;
        public static final int umcsdk_mobile_logo = 0x7f050082;
        public static final int umcsdk_return_bg = 0x7f050083;
        public static final int umcsdk_shape_input = 0x7f050084;
        public static final int umcsdk_sms_normal = 0x7f050085;
        public static final int umcsdk_sms_press = 0x7f050086;
        public static final int umcsdk_sms_unable = 0x7f050087;
        public static final int umcsdk_toast_bg = 0x7f050088;
        public static final int umcsdk_uncheck_image = 0x7f050089;
        public static final int wx_arrow_down = 0x7f05009f;
        public static final int wx_arrow_up = 0x7f0500a0;
        public static final int wx_ball_left = 0x7f0500a1;
        public static final int wx_ball_right = 0x7f0500a2;
        public static final int wx_dl_bg1 = 0x7f0500bb;
        public static final int wx_dl_bg2 = 0x7f0500bc;
        public static final int wx_dl_bg3 = 0x7f0500bd;
        public static final int wx_dl_bg4 = 0x7f0500be;
        public static final int wx_ic_activity = 0x7f0500d1;
        public static final int wx_ic_eye_close = 0x7f0500db;
        public static final int wx_ic_eye_up = 0x7f0500dc;
        public static final int wx_ic_float_user = 0x7f0500dd;
        public static final int wx_ic_loading = 0x7f0500e2;
        public static final int wx_ic_logo = 0x7f0500e3;
        public static final int wx_ic_more = 0x7f0500e5;
        public static final int wx_ic_notice = 0x7f0500e7;
        public static final int wx_ic_service = 0x7f0500ed;
        public static final int wx_ic_share = 0x7f0500ee;
        public static final int wx_menu_bg = 0x7f0500fe;
        public static final int wx_mmo_bg = 0x7f0500ff;
        public static final int wx_mmo_btn_anzhuang = 0x7f050100;
        public static final int wx_mmo_dikuang = 0x7f050101;
        public static final int wx_mmo_game_bg = 0x7f050102;
        public static final int wx_mmo_jdt = 0x7f050103;
        public static final int wx_mmo_jdt_bg = 0x7f050104;
        public static final int wx_mmo_progressbar_horizontal = 0x7f050105;
        public static final int wx_progressbar_horizontal = 0x7f050106;
        public static final int wx_proress = 0x7f050107;
        public static final int wx_title_left = 0x7f050120;
        public static final int wx_title_right = 0x7f050121;
        public static final int wx_update_bg = 0x7f050122;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back = 0x7f060002;
        public static final int back_tiny = 0x7f060003;
        public static final int battery_level = 0x7f06000c;
        public static final int battery_time_layout = 0x7f06000d;
        public static final int bottom_progress = 0x7f06000f;
        public static final int bottom_seek_progress = 0x7f060010;
        public static final int brightness_progressbar = 0x7f060011;
        public static final int clarity = 0x7f060015;
        public static final int current = 0x7f06001a;
        public static final int duration_image_tip = 0x7f06001c;
        public static final int duration_progressbar = 0x7f06001d;
        public static final int end = 0x7f06001f;
        public static final int fullscreen = 0x7f060024;
        public static final int game_btn_install = 0x7f060025;
        public static final int game_btn_retry = 0x7f060026;
        public static final int game_jz_video = 0x7f060027;
        public static final int game_ll_main = 0x7f060028;
        public static final int game_progressBar = 0x7f060029;
        public static final int game_title = 0x7f06002a;
        public static final int game_tv_progress = 0x7f06002b;
        public static final int game_tv_speed = 0x7f06002c;
        public static final int layout_bottom = 0x7f060040;
        public static final int layout_top = 0x7f060041;
        public static final int loading = 0x7f06004c;
        public static final int lq_progressBar = 0x7f06004d;
        public static final int lq_tv_progress = 0x7f06004e;
        public static final int none = 0x7f060052;
        public static final int poster = 0x7f060056;
        public static final int replay_text = 0x7f06007d;
        public static final int retry_btn = 0x7f06007e;
        public static final int retry_layout = 0x7f06007f;
        public static final int start = 0x7f06008a;
        public static final int start_layout = 0x7f06008b;
        public static final int surface_container = 0x7f06008d;
        public static final int title = 0x7f06008e;
        public static final int total = 0x7f060090;
        public static final int tv_brightness = 0x7f060099;
        public static final int tv_current = 0x7f06009a;
        public static final int tv_duration = 0x7f06009e;
        public static final int tv_volume = 0x7f0600ac;
        public static final int video_current_time = 0x7f0600bd;
        public static final int video_item = 0x7f0600be;
        public static final int video_quality_wrapper_area = 0x7f0600bf;
        public static final int volume_image_tip = 0x7f0600c0;
        public static final int volume_progressbar = 0x7f0600c1;
        public static final int wx_btn_install = 0x7f0600d1;
        public static final int wx_fl_float_parent = 0x7f0600e9;
        public static final int wx_footer_arrow = 0x7f0600ea;
        public static final int wx_footer_hint_text = 0x7f0600eb;
        public static final int wx_footer_progressbar = 0x7f0600ec;
        public static final int wx_header_arrow = 0x7f0600ed;
        public static final int wx_header_content = 0x7f0600ee;
        public static final int wx_header_hint_text = 0x7f0600ef;
        public static final int wx_header_hint_time = 0x7f0600f0;
        public static final int wx_header_progressbar = 0x7f0600f1;
        public static final int wx_header_text_layout = 0x7f0600f2;
        public static final int wx_iv_float = 0x7f0600f6;
        public static final int wx_ll_account = 0x7f0600ff;
        public static final int wx_ll_activity = 0x7f060100;
        public static final int wx_ll_menu = 0x7f060102;
        public static final int wx_ll_more = 0x7f060103;
        public static final int wx_ll_notice = 0x7f060104;
        public static final int wx_ll_service = 0x7f060105;
        public static final int wx_ll_share = 0x7f060106;
        public static final int wx_tv_speed = 0x7f060130;
        public static final int wx_tv_title = 0x7f060133;

        private id() {
        }
    }

    public static final class layout {
        public static final int game_dialog_update = 0x7f070005;
        public static final int game_res_update_activity = 0x7f070006;
        public static final int jz_dialog_brightness = 0x7f07000b;
        public static final int jz_dialog_progress = 0x7f07000c;
        public static final int jz_dialog_volume = 0x7f07000d;
        public static final int jz_layout_clarity = 0x7f07000e;
        public static final int jz_layout_clarity_item = 0x7f07000f;
        public static final int jz_layout_std = 0x7f070010;
        public static final int wx_dialog_mmo_update = 0x7f07003b;
        public static final int wx_dialog_pay_loading = 0x7f07003e;
        public static final int wx_dialog_update = 0x7f070049;
        public static final int wx_dialog_update1 = 0x7f07004a;
        public static final int wx_footer = 0x7f07004f;
        public static final int wx_header = 0x7f070050;
        public static final int wx_view_float = 0x7f07005a;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f090000;
        public static final int click_to_restart = 0x7f090001;
        public static final int no_url = 0x7f090022;
        public static final int replay = 0x7f090025;
        public static final int tips_not_wifi = 0x7f090026;
        public static final int tips_not_wifi_cancel = 0x7f090027;
        public static final int tips_not_wifi_confirm = 0x7f090028;
        public static final int umcsdk_account_login = 0x7f090029;
        public static final int umcsdk_account_name = 0x7f09002a;
        public static final int umcsdk_auto_login = 0x7f09002b;
        public static final int umcsdk_auto_login_ing = 0x7f09002c;
        public static final int umcsdk_capability = 0x7f09002d;
        public static final int umcsdk_capaids_text = 0x7f09002e;
        public static final int umcsdk_cmcc_wap = 0x7f090030;
        public static final int umcsdk_cmcc_wifi = 0x7f090031;
        public static final int umcsdk_get = 0x7f090032;
        public static final int umcsdk_get_sms_code = 0x7f090033;
        public static final int umcsdk_getphonenumber_timeout = 0x7f090034;
        public static final int umcsdk_getsmscode_failure = 0x7f090035;
        public static final int umcsdk_hint_passwd = 0x7f090036;
        public static final int umcsdk_hint_username = 0x7f090037;
        public static final int umcsdk_local_mobile = 0x7f090038;
        public static final int umcsdk_login = 0x7f090039;
        public static final int umcsdk_login_account_info_expire = 0x7f09003a;
        public static final int umcsdk_login_failure = 0x7f09003b;
        public static final int umcsdk_login_ing = 0x7f09003c;
        public static final int umcsdk_login_limit = 0x7f09003d;
        public static final int umcsdk_login_other_number = 0x7f09003e;
        public static final int umcsdk_login_owner_number = 0x7f09003f;
        public static final int umcsdk_login_success = 0x7f090040;
        public static final int umcsdk_network_error = 0x7f090041;
        public static final int umcsdk_oauth_version_name = 0x7f090042;
        public static final int umcsdk_openapi_error = 0x7f090043;
        public static final int umcsdk_other_wap = 0x7f090044;
        public static final int umcsdk_other_wifi = 0x7f090045;
        public static final int umcsdk_permission = 0x7f090046;
        public static final int umcsdk_permission_no = 0x7f090047;
        public static final int umcsdk_permission_ok = 0x7f090048;
        public static final int umcsdk_permission_tips = 0x7f090049;
        public static final int umcsdk_phonenumber_failure = 0x7f09004a;
        public static final int umcsdk_pref_about = 0x7f09004b;
        public static final int umcsdk_pref_item1 = 0x7f09004c;
        public static final int umcsdk_pref_item2 = 0x7f09004d;
        public static final int umcsdk_pref_value1 = 0x7f09004e;
        public static final int umcsdk_pref_value2 = 0x7f09004f;
        public static final int umcsdk_sms_login = 0x7f090050;
        public static final int umcsdk_smscode_error = 0x7f090051;
        public static final int umcsdk_smscode_wait_time = 0x7f090052;
        public static final int umcsdk_smslogin_failure = 0x7f090053;
        public static final int umcsdk_sure = 0x7f090054;
        public static final int umcsdk_switch_account = 0x7f090055;
        public static final int umcsdk_verify_identity = 0x7f090056;
        public static final int umcsdk_version_name = 0x7f090057;
        public static final int video_loading_failed = 0x7f09005e;
        public static final int wx_30_min_hint = 0x7f09005f;
        public static final int wx_60_min_hint = 0x7f090060;
        public static final int wx_account = 0x7f090061;
        public static final int wx_account_delete = 0x7f090062;
        public static final int wx_account_is_bind = 0x7f090063;
        public static final int wx_account_is_not_bind = 0x7f090064;
        public static final int wx_account_login = 0x7f090065;
        public static final int wx_account_management = 0x7f090066;
        public static final int wx_account_safe = 0x7f090067;
        public static final int wx_account_safe_hint = 0x7f090068;
        public static final int wx_account_security = 0x7f090069;
        public static final int wx_account_unsafe = 0x7f09006a;
        public static final int wx_activity = 0x7f09006b;
        public static final int wx_affirm = 0x7f09006c;
        public static final int wx_again_new_pwd = 0x7f09006d;
        public static final int wx_agreement = 0x7f09006e;
        public static final int wx_already_have_account = 0x7f09006f;
        public static final int wx_app_remove = 0x7f090070;
        public static final int wx_apply_delete_account = 0x7f090071;
        public static final int wx_auth = 0x7f090072;
        public static final int wx_base_debug_url = 0x7f090073;
        public static final int wx_base_dev_url = 0x7f090074;
        public static final int wx_base_url = 0x7f090075;
        public static final int wx_bind = 0x7f090076;
        public static final int wx_bind_googleplay = 0x7f090077;
        public static final int wx_bind_hw = 0x7f090078;
        public static final int wx_bind_official = 0x7f090079;
        public static final int wx_bind_official_account = 0x7f09007a;
        public static final int wx_bind_official_success = 0x7f09007b;
        public static final int wx_bind_phone = 0x7f09007c;
        public static final int wx_bind_phone_declare = 0x7f09007d;
        public static final int wx_bind_phone_ok = 0x7f09007e;
        public static final int wx_bind_phone_success = 0x7f09007f;
        public static final int wx_camera_hint = 0x7f090080;
        public static final int wx_can_not_find_hint = 0x7f090081;
        public static final int wx_cancel = 0x7f090082;
        public static final int wx_cb_hint = 0x7f090083;
        public static final int wx_change_account = 0x7f090084;
        public static final int wx_change_pwd = 0x7f090085;
        public static final int wx_change_user_hint = 0x7f090086;
        public static final int wx_child_duration_hint = 0x7f090087;
        public static final int wx_child_duration_limit = 0x7f090088;
        public static final int wx_code_is_error = 0x7f090089;
        public static final int wx_code_is_not_empty = 0x7f09008a;
        public static final int wx_company_name = 0x7f09008b;
        public static final int wx_confirm = 0x7f09008c;
        public static final int wx_copied = 0x7f09008d;
        public static final int wx_copy = 0x7f09008e;
        public static final int wx_currency_unit = 0x7f09008f;
        public static final int wx_current_account_not_bind_phone = 0x7f090090;
        public static final int wx_database_name = 0x7f090091;
        public static final int wx_declare = 0x7f090092;
        public static final int wx_delete = 0x7f090093;
        public static final int wx_delete_account_tip = 0x7f090094;
        public static final int wx_delete_immediately = 0x7f090095;
        public static final int wx_delete_input_hint = 0x7f090096;
        public static final int wx_delete_input_hint2 = 0x7f090097;
        public static final int wx_delete_input_hint3 = 0x7f090098;
        public static final int wx_delete_input_hint4 = 0x7f090099;
        public static final int wx_delete_must_know = 0x7f09009a;
        public static final int wx_download_failed = 0x7f09009e;
        public static final int wx_download_file = 0x7f09009f;
        public static final int wx_download_success = 0x7f0900a0;
        public static final int wx_email = 0x7f0900a1;
        public static final int wx_et_phone_hint = 0x7f0900a2;
        public static final int wx_exit = 0x7f0900a3;
        public static final int wx_exit_game = 0x7f0900a4;
        public static final int wx_exit_game_hint = 0x7f0900a5;
        public static final int wx_find_pwd = 0x7f0900a6;
        public static final int wx_find_pwd_type = 0x7f0900a7;
        public static final int wx_footer_end = 0x7f0900a8;
        public static final int wx_footer_hint_load_normal = 0x7f0900a9;
        public static final int wx_footer_hint_load_ready = 0x7f0900aa;
        public static final int wx_footer_loading = 0x7f0900ab;
        public static final int wx_footer_network_error = 0x7f0900ac;
        public static final int wx_forget_pass = 0x7f0900ad;
        public static final int wx_game_update = 0x7f0900ae;
        public static final int wx_get_auth_code = 0x7f0900af;
        public static final int wx_get_data_failure = 0x7f0900b0;
        public static final int wx_get_sms_code = 0x7f0900b1;
        public static final int wx_go_bind = 0x7f0900b2;
        public static final int wx_gp_login = 0x7f0900b3;
        public static final int wx_gp_pay_cannel = 0x7f0900b4;
        public static final int wx_gp_pay_error = 0x7f0900b5;
        public static final int wx_gp_service_error = 0x7f0900b6;
        public static final int wx_header_hint_refresh_loading = 0x7f0900b7;
        public static final int wx_header_hint_refresh_normal = 0x7f0900b8;
        public static final int wx_header_hint_refresh_ready = 0x7f0900b9;
        public static final int wx_header_hint_refresh_time = 0x7f0900ba;
        public static final int wx_hint_pwd_is_easy = 0x7f0900bb;
        public static final int wx_hint_real_name_before = 0x7f0900bc;
        public static final int wx_hint_user_real_name = 0x7f0900bd;
        public static final int wx_hw_login = 0x7f0900be;
        public static final int wx_id_card = 0x7f0900bf;
        public static final int wx_id_input_error_hint = 0x7f0900c0;
        public static final int wx_immediately_bind = 0x7f0900c1;
        public static final int wx_init_meta_hint = 0x7f0900c2;
        public static final int wx_input_code = 0x7f0900c3;
        public static final int wx_input_digits = 0x7f0900c4;
        public static final int wx_input_pwd = 0x7f0900c5;
        public static final int wx_input_username = 0x7f0900c6;
        public static final int wx_install = 0x7f0900c7;
        public static final int wx_install_qq_hint = 0x7f0900c8;
        public static final int wx_install_wechat_hint = 0x7f0900c9;
        public static final int wx_is_loginIng = 0x7f0900ca;
        public static final int wx_jhyy_account_login = 0x7f0900cb;
        public static final int wx_jhyy_phone_code_login = 0x7f0900cc;
        public static final int wx_loading = 0x7f0900cd;
        public static final int wx_login = 0x7f0900ce;
        public static final int wx_minor_hint_time = 0x7f0900cf;
        public static final int wx_miss_pwd = 0x7f0900d0;
        public static final int wx_more = 0x7f0900d1;
        public static final int wx_name = 0x7f0900d2;
        public static final int wx_name_input_error_hint = 0x7f0900d3;
        public static final int wx_net_error_retry = 0x7f0900d4;
        public static final int wx_net_exception = 0x7f0900d5;
        public static final int wx_net_link_error = 0x7f0900d6;
        public static final int wx_net_setting_hint = 0x7f0900d7;
        public static final int wx_net_setting_hint2 = 0x7f0900d8;
        public static final int wx_network_disconnect = 0x7f0900d9;
        public static final int wx_new_account = 0x7f0900da;
        public static final int wx_new_old_pwd = 0x7f0900db;
        public static final int wx_new_pwd = 0x7f0900dc;
        public static final int wx_next_step = 0x7f0900dd;
        public static final int wx_no_data = 0x7f0900de;
        public static final int wx_normal_login_hint = 0x7f0900df;
        public static final int wx_notice = 0x7f0900e0;
        public static final int wx_old_pwd = 0x7f0900e1;
        public static final int wx_one_key_login = 0x7f0900e2;
        public static final int wx_open_camera = 0x7f0900e3;
        public static final int wx_order_id = 0x7f0900e4;
        public static final int wx_other_login = 0x7f0900e5;
        public static final int wx_other_mobile_login = 0x7f0900e6;
        public static final int wx_other_type_login = 0x7f0900e7;
        public static final int wx_pay_need_bind_hw = 0x7f0900e8;
        public static final int wx_pay_record = 0x7f0900e9;
        public static final int wx_permission_hint = 0x7f0900ea;
        public static final int wx_permission_hint_title = 0x7f0900eb;
        public static final int wx_permission_toast = 0x7f0900ec;
        public static final int wx_phone = 0x7f0900f0;
        public static final int wx_phone_and_code = 0x7f0900f1;
        public static final int wx_phone_bind = 0x7f0900f2;
        public static final int wx_phone_input_error_hint = 0x7f0900f3;
        public static final int wx_phone_login = 0x7f0900f4;
        public static final int wx_phone_num = 0x7f0900f5;
        public static final int wx_phone_register_ok_hint = 0x7f0900f6;
        public static final int wx_play_again = 0x7f0900f7;
        public static final int wx_please_bind_phone_immediately = 0x7f0900f8;
        public static final int wx_please_read_user_policy = 0x7f0900f9;
        public static final int wx_policy = 0x7f0900fa;
        public static final int wx_pwd = 0x7f0900fb;
        public static final int wx_pwd_is_no_empty = 0x7f0900fc;
        public static final int wx_pwd_len_hint = 0x7f0900fd;
        public static final int wx_qq = 0x7f0900fe;
        public static final int wx_real_name_auth = 0x7f0900ff;
        public static final int wx_real_name_no_auth = 0x7f090100;
        public static final int wx_real_name_rule_1 = 0x7f090101;
        public static final int wx_real_name_rule_2 = 0x7f090102;
        public static final int wx_reconnection = 0x7f090103;
        public static final int wx_register = 0x7f090104;
        public static final int wx_register_account = 0x7f090105;
        public static final int wx_reset_success_hint = 0x7f090106;
        public static final int wx_resetting_password_hint = 0x7f090107;
        public static final int wx_response_error = 0x7f090108;
        public static final int wx_retry = 0x7f090109;
        public static final int wx_safe = 0x7f09010a;
        public static final int wx_safe_10 = 0x7f09010b;
        public static final int wx_safe_hint1 = 0x7f09010c;
        public static final int wx_safe_hint2 = 0x7f09010d;
        public static final int wx_safe_hint3 = 0x7f09010e;
        public static final int wx_safe_hint4 = 0x7f09010f;
        public static final int wx_safe_hint5 = 0x7f090110;
        public static final int wx_save_user_photo = 0x7f090111;
        public static final int wx_sdk_dir = 0x7f090112;
        public static final int wx_select_gallery = 0x7f090113;
        public static final int wx_self_center = 0x7f090114;
        public static final int wx_self_help_back = 0x7f090115;
        public static final int wx_server_exception = 0x7f090116;
        public static final int wx_service = 0x7f090117;
        public static final int wx_service_email = 0x7f090118;
        public static final int wx_service_qq = 0x7f090119;
        public static final int wx_setting = 0x7f09011a;
        public static final int wx_share = 0x7f09011b;
        public static final int wx_share_content = 0x7f09011c;
        public static final int wx_shop = 0x7f09011d;
        public static final int wx_taptap = 0x7f09011e;
        public static final int wx_taptap_hint_bind = 0x7f09011f;
        public static final int wx_taptap_login = 0x7f090120;
        public static final int wx_today_not_hint = 0x7f090121;
        public static final int wx_two_pwd = 0x7f090122;
        public static final int wx_unbind = 0x7f090123;
        public static final int wx_unbind_phone = 0x7f090124;
        public static final int wx_unbind_phone_ok = 0x7f090125;
        public static final int wx_update_plan = 0x7f090126;
        public static final int wx_upload_dev_url = 0x7f090127;
        public static final int wx_upload_pic = 0x7f090128;
        public static final int wx_upload_url = 0x7f090129;
        public static final int wx_user_declare = 0x7f09012a;
        public static final int wx_user_identification = 0x7f09012b;
        public static final int wx_username = 0x7f09012c;
        public static final int wx_username_is_no_empty = 0x7f09012d;
        public static final int wx_username_len_hint = 0x7f09012e;
        public static final int wx_username_pwd_not_be_same = 0x7f09012f;
        public static final int wx_version = 0x7f090130;
        public static final int wx_visitor_login = 0x7f090131;
        public static final int wx_warm_hint = 0x7f090132;
        public static final int wx_welcome_back = 0x7f090133;

        private string() {
        }
    }

    public static final class style {
        public static final int game_dialog_style = 0x7f0a000d;
        public static final int jz_popup_toast_anim = 0x7f0a000e;
        public static final int jz_style_dialog_progress = 0x7f0a000f;
        public static final int pop_animation = 0x7f0a0011;
        public static final int wx_activity_style = 0x7f0a0014;
        public static final int wx_dialog_style = 0x7f0a0015;
        public static final int wx_dialog_update_style = 0x7f0a0016;
        public static final int wx_dialog_user_style = 0x7f0a0017;
        public static final int wx_editText_style = 0x7f0a0018;
        public static final int wx_one_key_login_Dialog = 0x7f0a0019;
        public static final int wx_welcome_dialog_style = 0x7f0a001d;

        private style() {
        }
    }

    public static final class styleable {
        public static final int LogoTitleView_titleText = 0x00000000;
        public static final int ModuleIconView_isMine = 0x00000000;
        public static final int ModuleIconView_mineSrc = 0x00000001;
        public static final int ModuleIconView_moduleName = 0x00000002;
        public static final int ModuleIconView_normalSrc = 0x00000003;
        public static final int ModuleIconView_selectedSrc = 0x00000004;
        public static final int NoLogoTitleView_isShowSubhead = 0x00000000;
        public static final int NoLogoTitleView_subheadString = 0x00000001;
        public static final int NoLogoTitleView_titleString = 0x00000002;
        public static final int RoundRelativeLayout_bottomLeftRadius = 0x00000000;
        public static final int RoundRelativeLayout_bottomRightRadius = 0x00000001;
        public static final int RoundRelativeLayout_radius = 0x00000002;
        public static final int RoundRelativeLayout_topLeftRadius = 0x00000003;
        public static final int RoundRelativeLayout_topRightRadius = 0x00000004;
        public static final int[] LogoTitleView = {
            0x7f020021
        };
        public static final int[] ModuleIconView = {
            0x7f020009, 0x7f020017, 0x7f020018, 0x7f020019, 0x7f02001b
        };
        public static final int[] NoLogoTitleView = {
            0x7f02000a, 0x7f02001f, 0x7f020020
        };
        public static final int[] RoundRelativeLayout = {
            0x7f020002, 0x7f020003, 0x7f02001a, 0x7f020022, 0x7f020023
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int jz_network_security_config = 0x7f0c0003;
        public static final int leqi_file = 0x7f0c0004;
        public static final int wx_file_paths = 0x7f0c0006;

        private xml() {
        }
    }
}
