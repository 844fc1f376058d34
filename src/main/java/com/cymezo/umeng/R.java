package com.cymezo.umeng;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int network_security_config = 2130771968;
        public static final int pop_from_bottom_anim_in = 2130771969;
        public static final int pop_from_bottom_anim_out = 2130771970;

        private anim() {
        }
    }

    public static final class color {
        public static final int color_primary = 2130903040;
        public static final int color_primary_dark = 2130903041;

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
        public static final int retry_btn_default = 2131034184;
        public static final int retry_btn_press = 2131034185;
        public static final int retry_btn_selector = 2131034186;
        public static final int thumb = 2131034211;
        public static final int umeng_socialize_back_icon = 2131034250;
        public static final int umeng_socialize_btn_bg = 2131034251;
        public static final int umeng_socialize_copy = 2131034252;
        public static final int umeng_socialize_copyurl = 2131034253;
        public static final int umeng_socialize_delete = 2131034254;
        public static final int umeng_socialize_edit_bg = 2131034255;
        public static final int umeng_socialize_fav = 2131034256;
        public static final int umeng_socialize_menu_default = 2131034257;
        public static final int umeng_socialize_more = 2131034258;
        public static final int umeng_socialize_qq = 2131034259;
        public static final int umeng_socialize_qzone = 2131034260;
        public static final int umeng_socialize_share_music = 2131034261;
        public static final int umeng_socialize_share_video = 2131034262;
        public static final int umeng_socialize_share_web = 2131034263;
        public static final int umeng_socialize_sina = 2131034264;
        public static final int umeng_socialize_wechat = 2131034265;
        public static final int umeng_socialize_wxcircle = 2131034266;
        public static final int weibosdk_common_shadow_top = 2131034269;
        public static final int weibosdk_empty_failed = 2131034270;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back = 2131099650;
        public static final int back_tiny = 2131099651;
        public static final int battery_level = 2131099660;
        public static final int battery_time_layout = 2131099661;
        public static final int bottom_progress = 2131099663;
        public static final int bottom_seek_progress = 2131099664;
        public static final int brightness_progressbar = 2131099665;
        public static final int clarity = 2131099669;
        public static final int current = 2131099674;
        public static final int duration_image_tip = 2131099676;
        public static final int duration_progressbar = 2131099677;
        public static final int end = 2131099679;
        public static final int fullscreen = 2131099684;
        public static final int game_btn_install = 2131099685;
        public static final int game_btn_retry = 2131099686;
        public static final int game_jz_video = 2131099687;
        public static final int game_ll_main = 2131099688;
        public static final int game_progressBar = 2131099689;
        public static final int game_title = 2131099690;
        public static final int game_tv_progress = 2131099691;
        public static final int game_tv_speed = 2131099692;
        public static final int layout_bottom = 2131099712;
        public static final int layout_top = 2131099713;
        public static final int loading = 2131099724;
        public static final int none = 2131099730;
        public static final int poster = 2131099734;
        public static final int progress_bar_parent = 2131099736;
        public static final int replay_text = 2131099773;
        public static final int retry_btn = 2131099774;
        public static final int retry_layout = 2131099775;
        public static final int root = 2131099778;
        public static final int socialize_image_view = 2131099781;
        public static final int socialize_text_view = 2131099782;
        public static final int start = 2131099786;
        public static final int start_layout = 2131099787;
        public static final int surface_container = 2131099789;
        public static final int title = 2131099790;
        public static final int total = 2131099792;
        public static final int tv_brightness = 2131099801;
        public static final int tv_current = 2131099802;
        public static final int tv_duration = 2131099806;
        public static final int tv_volume = 2131099820;
        public static final int umeng_back = 2131099821;
        public static final int umeng_del = 2131099822;
        public static final int umeng_image_edge = 2131099823;
        public static final int umeng_share_btn = 2131099824;
        public static final int umeng_share_icon = 2131099825;
        public static final int umeng_socialize_follow = 2131099826;
        public static final int umeng_socialize_follow_check = 2131099827;
        public static final int umeng_socialize_share_bottom_area = 2131099828;
        public static final int umeng_socialize_share_edittext = 2131099829;
        public static final int umeng_socialize_share_titlebar = 2131099830;
        public static final int umeng_socialize_share_word_num = 2131099831;
        public static final int umeng_socialize_titlebar = 2131099832;
        public static final int umeng_title = 2131099833;
        public static final int umeng_web_title = 2131099834;
        public static final int video_current_time = 2131099837;
        public static final int video_item = 2131099838;
        public static final int video_quality_wrapper_area = 2131099839;
        public static final int volume_image_tip = 2131099840;
        public static final int volume_progressbar = 2131099841;
        public static final int webView = 2131099842;

        private id() {
        }
    }

    public static final class layout {
        public static final int game_dialog_update = 2131165189;
        public static final int game_res_update_activity = 2131165190;
        public static final int jz_dialog_brightness = 2131165195;
        public static final int jz_dialog_progress = 2131165196;
        public static final int jz_dialog_volume = 2131165197;
        public static final int jz_layout_clarity = 2131165198;
        public static final int jz_layout_clarity_item = 2131165199;
        public static final int jz_layout_std = 2131165200;
        public static final int socialize_share_menu_item = 2131165205;
        public static final int umeng_socialize_oauth_dialog = 2131165218;
        public static final int umeng_socialize_share = 2131165219;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int click_to_restart = 2131296257;
        public static final int no_url = 2131296290;
        public static final int replay = 2131296293;
        public static final int tips_not_wifi = 2131296294;
        public static final int tips_not_wifi_cancel = 2131296295;
        public static final int tips_not_wifi_confirm = 2131296296;
        public static final int umeng_socialize_sharetodouban = 2131296344;
        public static final int umeng_socialize_sharetolinkin = 2131296345;
        public static final int umeng_socialize_sharetorenren = 2131296346;
        public static final int umeng_socialize_sharetosina = 2131296347;
        public static final int umeng_socialize_sharetotencent = 2131296348;
        public static final int umeng_socialize_sharetotwitter = 2131296349;
        public static final int video_loading_failed = 2131296350;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131361799;
        public static final int game_dialog_style = 2131361805;
        public static final int jz_popup_toast_anim = 2131361806;
        public static final int jz_style_dialog_progress = 2131361807;
        public static final int pop_animation = 2131361809;
        public static final int umeng_socialize_popup_dialog = 2131361811;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2131492865;
        public static final int jz_network_security_config = 2131492867;
        public static final int leqi_file = 2131492868;

        private xml() {
        }
    }
}
