package com.wx.jpush;

public final class R {

    public static final class anim {
        public static final int pop_from_bottom_anim_in = 2130771969;
        public static final int pop_from_bottom_anim_out = 2130771970;

        private anim() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2130903042;
        public static final int emui_color_gray_10 = 2130903043;
        public static final int emui_color_gray_7 = 2130903044;

        private color() {
        }
    }

    public static final class dimen {
        public static final int jz_start_button_w_h_fullscreen = 2130968576;
        public static final int jz_start_button_w_h_normal = 2130968577;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int game_progressbar_horizontal = 2131034118;
        public static final int game_selector_full_button = 2131034119;
        public static final int game_shape_bg = 2131034120;
        public static final int game_sun_icon = 2131034121;
        public static final int jhyy_game_app_icon = 2131034124;
        public static final int jhyy_video = 2131034125;
        public static final int jpush_btn_bg_green_playable = 2131034126;
        public static final int jpush_ic_action_cancle = 2131034127;
        public static final int jpush_ic_action_close = 2131034128;
        public static final int jpush_ic_action_close2 = 2131034129;
        public static final int jpush_ic_richpush_actionbar_back = 2131034130;
        public static final int jpush_ic_richpush_actionbar_divider = 2131034131;
        public static final int jpush_richpush_btn_selector = 2131034132;
        public static final int jpush_richpush_progressbar = 2131034133;
        public static final int jz_add_volume = 2131034134;
        public static final int jz_back_normal = 2131034135;
        public static final int jz_back_pressed = 2131034136;
        public static final int jz_back_tiny_normal = 2131034137;
        public static final int jz_back_tiny_pressed = 2131034138;
        public static final int jz_backward_icon = 2131034139;
        public static final int jz_battery_level_10 = 2131034140;
        public static final int jz_battery_level_100 = 2131034141;
        public static final int jz_battery_level_30 = 2131034142;
        public static final int jz_battery_level_50 = 2131034143;
        public static final int jz_battery_level_70 = 2131034144;
        public static final int jz_battery_level_90 = 2131034145;
        public static final int jz_bottom_bg = 2131034146;
        public static final int jz_bottom_progress = 2131034147;
        public static final int jz_bottom_seek_poster = 2131034148;
        public static final int jz_bottom_seek_progress = 2131034149;
        public static final int jz_brightness_video = 2131034150;
        public static final int jz_clarity_popwindow_bg = 2131034151;
        public static final int jz_click_back_selector = 2131034152;
        public static final int jz_click_back_tiny_selector = 2131034153;
        public static final int jz_click_pause_selector = 2131034154;
        public static final int jz_click_play_selector = 2131034155;
        public static final int jz_click_replay_selector = 2131034156;
        public static final int jz_click_share_selector = 2131034157;
        public static final int jz_close_volume = 2131034158;
        public static final int jz_dialog_progress = 2131034159;
        public static final int jz_dialog_progress_bg = 2131034160;
        public static final int jz_enlarge = 2131034161;
        public static final int jz_forward_icon = 2131034162;
        public static final int jz_loading = 2131034163;
        public static final int jz_loading_bg = 2131034164;
        public static final int jz_pause_normal = 2131034165;
        public static final int jz_pause_pressed = 2131034166;
        public static final int jz_play_normal = 2131034167;
        public static final int jz_play_pressed = 2131034168;
        public static final int jz_restart_normal = 2131034169;
        public static final int jz_restart_pressed = 2131034170;
        public static final int jz_retry = 2131034171;
        public static final int jz_seek_poster_normal = 2131034172;
        public static final int jz_seek_poster_pressed = 2131034173;
        public static final int jz_share_normal = 2131034174;
        public static final int jz_share_pressed = 2131034175;
        public static final int jz_shrink = 2131034176;
        public static final int jz_title_bg = 2131034177;
        public static final int jz_volume_icon = 2131034178;
        public static final int jz_volume_progress_bg = 2131034179;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131099648;
        public static final int back = 2131099650;
        public static final int back_tiny = 2131099651;
        public static final int banner_body = 2131099652;
        public static final int banner_content_root = 2131099653;
        public static final int banner_image = 2131099654;
        public static final int banner_image_only = 2131099655;
        public static final int banner_root = 2131099656;
        public static final int banner_text_container = 2131099657;
        public static final int banner_title = 2131099658;
        public static final int battery_level = 2131099660;
        public static final int battery_time_layout = 2131099661;
        public static final int bottom_progress = 2131099663;
        public static final int bottom_seek_progress = 2131099664;
        public static final int brightness_progressbar = 2131099665;
        public static final int clarity = 2131099669;
        public static final int current = 2131099674;
        public static final int download_success_size = 2131099675;
        public static final int duration_image_tip = 2131099676;
        public static final int duration_progressbar = 2131099677;
        public static final int enable_service_text = 2131099678;
        public static final int fullscreen = 2131099684;
        public static final int game_btn_install = 2131099685;
        public static final int game_btn_retry = 2131099686;
        public static final int game_jz_video = 2131099687;
        public static final int game_ll_main = 2131099688;
        public static final int game_progressBar = 2131099689;
        public static final int game_title = 2131099690;
        public static final int game_tv_progress = 2131099691;
        public static final int game_tv_speed = 2131099692;
        public static final int imgRichpushBtnBack = 2131099693;
        public static final int imgView = 2131099694;
        public static final int jad_action = 2131099703;
        public static final int jad_desc = 2131099704;
        public static final int jad_download_size = 2131099705;
        public static final int jad_download_status = 2131099706;
        public static final int jad_download_success = 2131099707;
        public static final int jad_download_success_status = 2131099708;
        public static final int jad_download_text = 2131099709;
        public static final int jad_icon = 2131099710;
        public static final int jad_root_view = 2131099711;
        public static final int layout_bottom = 2131099712;
        public static final int layout_top = 2131099713;
        public static final int layout_version_2 = 2131099714;
        public static final int loading = 2131099724;
        public static final int popLayoutId = 2131099733;
        public static final int poster = 2131099734;
        public static final int pushPrograssBar = 2131099737;
        public static final int push_notification_banner_icon = 2131099738;
        public static final int push_notification_banner_img = 2131099739;
        public static final int push_notification_banner_layout = 2131099740;
        public static final int push_notification_big_icon = 2131099741;
        public static final int push_notification_content = 2131099742;
        public static final int push_notification_content_one_line = 2131099743;
        public static final int push_notification_date = 2131099744;
        public static final int push_notification_dot = 2131099745;
        public static final int push_notification_fb_content = 2131099746;
        public static final int push_notification_fb_content_no_like1 = 2131099747;
        public static final int push_notification_fb_content_no_like2 = 2131099748;
        public static final int push_notification_fb_content_no_like3 = 2131099749;
        public static final int push_notification_fb_content_no_like4 = 2131099750;
        public static final int push_notification_for_bottom_margin = 2131099751;
        public static final int push_notification_header_expand = 2131099752;
        public static final int push_notification_header_neg_fb = 2131099753;
        public static final int push_notification_layout_lefttop = 2131099754;
        public static final int push_notification_layout_time = 2131099755;
        public static final int push_notification_main_layout = 2131099756;
        public static final int push_notification_null = 2131099757;
        public static final int push_notification_small_icon = 2131099758;
        public static final int push_notification_style_1 = 2131099759;
        public static final int push_notification_style_1_banner_icon = 2131099760;
        public static final int push_notification_style_1_big_icon = 2131099761;
        public static final int push_notification_style_1_content = 2131099762;
        public static final int push_notification_style_1_date = 2131099763;
        public static final int push_notification_style_1_main_layout = 2131099764;
        public static final int push_notification_style_1_title = 2131099765;
        public static final int push_notification_style_default = 2131099766;
        public static final int push_notification_sub_title = 2131099767;
        public static final int push_notification_title = 2131099768;
        public static final int push_root_view = 2131099769;
        public static final int replay_text = 2131099773;
        public static final int retry_btn = 2131099774;
        public static final int retry_layout = 2131099775;
        public static final int rlRichpushTitleBar = 2131099776;
        public static final int start = 2131099786;
        public static final int start_layout = 2131099787;
        public static final int surface_container = 2131099789;
        public static final int title = 2131099790;
        public static final int total = 2131099792;
        public static final int tvRichpushTitle = 2131099793;
        public static final int tv_brightness = 2131099801;
        public static final int tv_current = 2131099802;
        public static final int tv_duration = 2131099806;
        public static final int tv_volume = 2131099820;
        public static final int v = 2131099835;
        public static final int v21 = 2131099836;
        public static final int video_current_time = 2131099837;
        public static final int video_item = 2131099838;
        public static final int video_quality_wrapper_area = 2131099839;
        public static final int volume_image_tip = 2131099840;
        public static final int volume_progressbar = 2131099841;
        public static final int wvPopwin = 2131099847;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131165184;
        public static final int activity_temp = 2131165186;
        public static final int game_dialog_update = 2131165189;
        public static final int game_res_update_activity = 2131165190;
        public static final int hwpush_trans_activity = 2131165191;
        public static final int jpush_inapp_banner = 2131165192;
        public static final int jpush_popwin_layout = 2131165193;
        public static final int jpush_webview_layout = 2131165194;
        public static final int jz_dialog_brightness = 2131165195;
        public static final int jz_dialog_progress = 2131165196;
        public static final int jz_dialog_volume = 2131165197;
        public static final int jz_layout_clarity = 2131165198;
        public static final int jz_layout_clarity_item = 2131165199;
        public static final int jz_layout_std = 2131165200;
        public static final int push_download_notification_layout = 2131165201;
        public static final int push_notification = 2131165202;
        public static final int push_notification_large = 2131165203;
        public static final int push_notification_middle = 2131165204;

        private layout() {
        }
    }

    public static final class string {
        public static final int click_to_restart = 2131296257;
        public static final int hms_apk_not_installed_hints = 2131296259;
        public static final int hms_bindfaildlg_message = 2131296260;
        public static final int hms_bindfaildlg_title = 2131296261;
        public static final int hms_confirm = 2131296262;
        public static final int hms_is_spoof = 2131296263;
        public static final int hms_push_channel = 2131296264;
        public static final int hms_push_google = 2131296265;
        public static final int hms_push_vmall = 2131296266;
        public static final int hms_spoof_hints = 2131296267;
        public static final int jg_channel_name_p_default = 2131296268;
        public static final int jg_channel_name_p_high = 2131296269;
        public static final int jg_channel_name_p_low = 2131296270;
        public static final int jg_channel_name_p_min = 2131296271;
        public static final int no_url = 2131296290;
        public static final int push_cat_body = 2131296291;
        public static final int push_cat_head = 2131296292;
        public static final int replay = 2131296293;
        public static final int tips_not_wifi = 2131296294;
        public static final int tips_not_wifi_cancel = 2131296295;
        public static final int tips_not_wifi_confirm = 2131296296;
        public static final int video_loading_failed = 2131296350;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131361794;
        public static final int JPushTheme = 2131361796;
        public static final int MyDialogStyle = 2131361797;
        public static final int game_dialog_style = 2131361805;
        public static final int jz_popup_toast_anim = 2131361806;
        public static final int jz_style_dialog_progress = 2131361807;
        public static final int pop_animation = 2131361809;

        private style() {
        }
    }

    public static final class xml {
        public static final int jpush_file_paths = 2131492866;
        public static final int jz_network_security_config = 2131492867;
        public static final int leqi_file = 2131492868;

        private xml() {
        }
    }

    private R() {
    }
}
