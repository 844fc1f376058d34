/*
 * Groups resource names by Android resource type in nested holder classes, so code passes a named
 * constant rather than a raw literal to the runtime lookup. Because that lookup is by name, a
 * mismatch with the resource files is not caught at compile time. It shows up only when the lookup
 * runs and finds nothing.
 */
package wx.game.sdk.plugin;

/**
 * Resource names the SDK looks up at runtime through ResourceUtil (getIdentifier in the app
 * package). Each constant equals its resource name.
 */
public final class R2 {
    /**
     * The private constructors here and in each nested class prevent instantiation; the classes
     * serve only as namespaces.
     */
    private R2() {
    }

    /**
     * Names in the color resource type. The type must match, since a name looked up as a color is
     * not found among other types.
     */
    public static final class color {
        /**
         * These are compile-time constants, so callers embed the string itself. A changed value
         * here reaches only callers that are recompiled.
         */
        public static final String wx_bg_red = "wx_bg_red";
        public static final String wx_input_hint_color = "wx_input_hint_color";

        private color() {
        }
    }

    /**
     * Names in the dimen resource type. A missing dimen makes getIdentifier return 0, and using 0
     * as an id throws Resources.NotFoundException.
     */
    public static final class dimen {
        public static final String wx_content_base_height = "wx_content_base_height";

        private dimen() {
        }
    }

    /**
     * Names in the drawable resource type. Each must exist as a drawable under exactly this name,
     * whether as an image file or XML.
     */
    public static final class drawable {
        public static final String wx_default_img = "wx_default_img";
        public static final String wx_dl_wenhao = "wx_dl_wenhao";
        public static final String wx_ic_check = "wx_ic_check";
        public static final String wx_ic_declare = "wx_ic_declare";
        public static final String wx_ic_logo = "wx_ic_logo";
        public static final String wx_ic_uncheck = "wx_ic_uncheck";
        public static final String wx_selector_one_key_login_button = "wx_selector_one_key_login_button";

        private drawable() {
        }
    }

    /**
     * View id names. findViewById with an id resolved from one of them returns null unless the
     * inflated layout contains that view.
     */
    public static final class id {
        /**
         * These two ids use a prefix other than wx_. They must be declared under exactly these
         * names in the layouts that use them.
         */
        public static final String lq_progressBar = "lq_progressBar";
        public static final String lq_tv_progress = "lq_tv_progress";
        public static final String wx_btn_account_bind = "wx_btn_account_bind";
        public static final String wx_btn_account_center = "wx_btn_account_center";
        public static final String wx_btn_account_login = "wx_btn_account_login";
        public static final String wx_btn_affirm = "wx_btn_affirm";
        public static final String wx_btn_bind = "wx_btn_bind";
        public static final String wx_btn_cancel = "wx_btn_cancel";
        public static final String wx_btn_change_pwd = "wx_btn_change_pwd";
        public static final String wx_btn_delete = "wx_btn_delete";
        public static final String wx_btn_get_code = "wx_btn_get_code";
        public static final String wx_btn_install = "wx_btn_install";
        public static final String wx_btn_login = "wx_btn_login";
        public static final String wx_btn_next = "wx_btn_next";
        public static final String wx_btn_other_mobile_login = "wx_btn_other_mobile_login";
        public static final String wx_btn_pay_record = "wx_btn_pay_record";
        public static final String wx_btn_real_name = "wx_btn_real_name";
        public static final String wx_btn_services = "wx_btn_services";
        public static final String wx_btn_tap_bind = "wx_btn_tap_bind";
        public static final String wx_btn_taptap = "wx_btn_taptap";
        public static final String wx_btn_token_login = "wx_btn_token_login";
        public static final String wx_btn_unbind = "wx_btn_unbind";
        public static final String wx_cb_agreement = "wx_cb_agreement";
        public static final String wx_ed_again_pwd = "wx_ed_again_pwd";
        public static final String wx_ed_code = "wx_ed_code";
        public static final String wx_ed_id = "wx_ed_id";
        public static final String wx_ed_name = "wx_ed_name";
        public static final String wx_ed_new_pwd = "wx_ed_new_pwd";
        public static final String wx_ed_old_pwd = "wx_ed_old_pwd";
        public static final String wx_ed_phone = "wx_ed_phone";
        public static final String wx_ed_pwd = "wx_ed_pwd";
        public static final String wx_ed_username = "wx_ed_username";
        public static final String wx_iv_find_pwd = "wx_iv_find_pwd";
        public static final String wx_iv_left = "wx_iv_left";
        public static final String wx_iv_register = "wx_iv_register";
        public static final String wx_iv_right = "wx_iv_right";
        public static final String wx_iv_select = "wx_iv_select";
        public static final String wx_ll_base = "wx_ll_base";
        public static final String wx_ll_switch = "wx_ll_switch";
        public static final String wx_ll_username = "wx_ll_username";
        public static final String wx_progressBar = "wx_progressBar";
        public static final String wx_returnId = "wx_returnId";
        public static final String wx_rl_bind_phone = "wx_rl_bind_phone";
        public static final String wx_rl_bind_taptap = "wx_rl_bind_taptap";
        public static final String wx_rl_container = "wx_rl_container";
        public static final String wx_rl_delete_user = "wx_rl_delete_user";
        public static final String wx_rl_taptap = "wx_rl_taptap";
        public static final String wx_sdk_version = "wx_sdk_version";
        public static final String wx_sl = "wx_sl";
        public static final String wx_tv_account = "wx_tv_account";
        public static final String wx_tv_affirm = "wx_tv_affirm";
        public static final String wx_tv_agreement = "wx_tv_agreement";
        public static final String wx_tv_alert_msg = "wx_tv_alert_msg";
        public static final String wx_tv_alert_title = "wx_tv_alert_title";
        public static final String wx_tv_cancel = "wx_tv_cancel";
        public static final String wx_tv_change = "wx_tv_change";
        public static final String wx_tv_create_account = "wx_tv_create_account";
        /**
         * This is a separate id from wx_tv_create_account and needs its own declaration.
         */
        public static final String wx_tv_create_account2 = "wx_tv_create_account2";
        public static final String wx_tv_find_pwd = "wx_tv_find_pwd";
        public static final String wx_tv_id = "wx_tv_id";
        public static final String wx_tv_other_login = "wx_tv_other_login";
        public static final String wx_tv_phone = "wx_tv_phone";
        public static final String wx_tv_phone_tag = "wx_tv_phone_tag";
        public static final String wx_tv_policy = "wx_tv_policy";
        public static final String wx_tv_register = "wx_tv_register";
        public static final String wx_tv_speed = "wx_tv_speed";
        public static final String wx_tv_taptap = "wx_tv_taptap";
        public static final String wx_tv_title = "wx_tv_title";
        /**
         * The id must match the declared name character for character, since a lookup by name has
         * no fuzzy matching.
         */
        public static final String wx_tv_tptap_tag = "wx_tv_tptap_tag";
        public static final String wx_tv_username = "wx_tv_username";
        public static final String wx_webView = "wx_webView";

        private id() {
        }
    }

    /**
     * Layout names are file names without the .xml extension. Such names may contain only
     * lowercase letters, digits and underscores. Names declared inside XML, as in the id and style
     * groups, are not limited this way, which allows mixed case such as wx_progressBar.
     */
    public static final class layout {
        public static final String wx_activity_base_view = "wx_activity_base_view";
        public static final String wx_activity_jh_base_view = "wx_activity_jh_base_view";
        public static final String wx_activity_pay = "wx_activity_pay";
        public static final String wx_activity_web = "wx_activity_web";
        public static final String wx_dialog_account_login = "wx_dialog_account_login";
        public static final String wx_dialog_account_safe = "wx_dialog_account_safe";
        public static final String wx_dialog_auto_login = "wx_dialog_auto_login";
        public static final String wx_dialog_bind_detail = "wx_dialog_bind_detail";
        public static final String wx_dialog_change_pwd = "wx_dialog_change_pwd";
        public static final String wx_dialog_common = "wx_dialog_common";
        public static final String wx_dialog_delete_by_account = "wx_dialog_delete_by_account";
        public static final String wx_dialog_delete_by_phone = "wx_dialog_delete_by_phone";
        public static final String wx_dialog_delete_user1 = "wx_dialog_delete_user1";
        public static final String wx_dialog_delete_user2 = "wx_dialog_delete_user2";
        public static final String wx_dialog_exit_game = "wx_dialog_exit_game";
        public static final String wx_dialog_find_pwd = "wx_dialog_find_pwd";
        public static final String wx_dialog_guide_real_name = "wx_dialog_guide_real_name";
        public static final String wx_dialog_hint_bind = "wx_dialog_hint_bind";
        public static final String wx_dialog_main_login = "wx_dialog_main_login";
        public static final String wx_dialog_name_verified = "wx_dialog_name_verified";
        public static final String wx_dialog_phone_login = "wx_dialog_phone_login";
        public static final String wx_dialog_register = "wx_dialog_register";
        public static final String wx_dialog_self_help_back = "wx_dialog_self_help_back";
        public static final String wx_dialog_share = "wx_dialog_share";
        public static final String wx_dialog_unbind_phone = "wx_dialog_unbind_phone";
        public static final String wx_dialog_update1 = "wx_dialog_update1";
        public static final String wx_dialog_user_center = "wx_dialog_user_center";
        public static final String wx_dialog_user_declare = "wx_dialog_user_declare";
        public static final String wx_dialog_welcome = "wx_dialog_welcome";
        public static final String wx_loading_alert = "wx_loading_alert";
        public static final String wx_one_key_login_jh = "wx_one_key_login_jh";
        public static final String wx_one_key_title_layout = "wx_one_key_title_layout";

        private layout() {
        }
    }

    /**
     * String resource names. Localized texts in values folders for other languages resolve under
     * the same name, so code carries only these keys.
     */
    public static final class string {
        public static final String wx_account_login = "wx_account_login";
        public static final String wx_account_safe = "wx_account_safe";
        public static final String wx_cancel = "wx_cancel";
        public static final String wx_change_pwd = "wx_change_pwd";
        public static final String wx_change_user_hint = "wx_change_user_hint";
        public static final String wx_copied = "wx_copied";
        public static final String wx_download_file = "wx_download_file";
        public static final String wx_find_pwd = "wx_find_pwd";
        public static final String wx_hint_pwd_is_easy = "wx_hint_pwd_is_easy";
        public static final String wx_install_qq_hint = "wx_install_qq_hint";
        public static final String wx_install_wechat_hint = "wx_install_wechat_hint";
        public static final String wx_is_loginIng = "wx_is_loginIng";
        public static final String wx_minor_hint_time = "wx_minor_hint_time";
        public static final String wx_net_setting_hint = "wx_net_setting_hint";
        public static final String wx_net_setting_hint2 = "wx_net_setting_hint2";
        public static final String wx_network_disconnect = "wx_network_disconnect";
        public static final String wx_phone_login = "wx_phone_login";
        public static final String wx_please_read_user_policy = "wx_please_read_user_policy";
        public static final String wx_policy = "wx_policy";
        public static final String wx_pwd_len_hint = "wx_pwd_len_hint";
        public static final String wx_real_name_auth = "wx_real_name_auth";
        public static final String wx_reconnection = "wx_reconnection";
        public static final String wx_register = "wx_register";
        public static final String wx_reset_success_hint = "wx_reset_success_hint";
        public static final String wx_self_center = "wx_self_center";
        public static final String wx_self_help_back = "wx_self_help_back";
        public static final String wx_setting = "wx_setting";
        public static final String wx_share_content = "wx_share_content";
        public static final String wx_unbind_phone = "wx_unbind_phone";
        public static final String wx_unbind_phone_ok = "wx_unbind_phone_ok";
        public static final String wx_upload_dev_url = "wx_upload_dev_url";
        public static final String wx_upload_url = "wx_upload_url";
        public static final String wx_user_identification = "wx_user_identification";
        public static final String wx_username_pwd_not_be_same = "wx_username_pwd_not_be_same";

        private string() {
        }
    }

    /**
     * Style names. Like the other groups, they resolve only when looked up with their own resource
     * type.
     */
    public static final class style {
        public static final String wx_dialog_style = "wx_dialog_style";
        public static final String wx_dialog_user_style = "wx_dialog_user_style";
        public static final String wx_one_key_login_Dialog = "wx_one_key_login_Dialog";
        public static final String wx_welcome_dialog_style = "wx_welcome_dialog_style";

        private style() {
        }
    }
}
