/*
 * Gathers the SDK's fixed values into nested static classes, one per kind: integer request codes,
 * response field names, integer result codes, two families of server path strings, request
 * parameter names, view identifier names, and configuration key names mixed with Android package
 * names. Each nested class holds only public static final fields and no methods. Every value is a
 * Java constant expression, so other classes take in the value itself when they are built, and
 * changing one means rebuilding every class that reads it. Nothing here is created or changed at
 * run time.
 */
package wx.game.sdk.plugin;

public final class Constant {
    /**
     * Two distinct int codes tagged init and login; anything that tells them apart by value relies
     * on the two staying different.
     */
    public static class PermissionCode {
        public final static int init_code = 100001;
        public final static int login_code = 100002;
    }

    /**
     * Keys for the three top-level fields of a response: a code, a message text stored under the
     * key "message" rather than "msg", and a data payload.
     */
    public static class Response {
        public static final String CODE = "code";
        public static final String MSG = "message";
        public static final String DATA = "data";
    }

    /**
     * Integer result codes. SUCCESS is the only zero value; the others are non-zero and kept
     * exactly as given, with no meaning stated here beyond their names.
     */
    public static class Code {
        public static final int SUCCESS = 0;
        public static final int APP_REMOVE = 10029;
        public static final int GAMEID_SETUP_ERROR = 10030;
        public static final int SIGN_ERROR = 10037;
        public static final int TAP_Tap_login_HintBindSDKUSER = 10069;
    }

    /**
     * Paths under /index.php/api/package/ with no scheme or host, so a base address has to be
     * joined in front of each before a request can be made.
     */
    public static class BgAction {
        public static final String ad_permission = "/index.php/api/package/sdkLimit";
        public static final String AD_DATA = "/index.php/api/package/sdkAdData";
        public static final String UPLOAD_DEVICES = "/index.php/api/package/getDevices";
    }

    /**
     * Paths under /web_proxy/, again without a host. The second segment groups them: login,
     * register, bind, updateuserinfo, account, sms, share, syn and zf, with order and payment
     * checks all sitting under zf.
     */
    public static class Action {
        /**
         * INIT_APK is the only path under the /sdk/ segment.
         */
        public static final String INIT_APK = "/web_proxy/sdk/init";
        public static final String ACCOUNT_LOGIN = "/web_proxy/login/account";
        public static final String FACEBOOK_LOGIN = "/web_proxy/login/facebook";
        public static final String FACEBOOK_BIND = "/web_proxy/bind/facebook";
        public static final String CMCC_LOGIN = "/web_proxy/login/cmcc";
        public static final String ACCOUNT_REGISTER = "/web_proxy/register/account";
        public static final String VISITOR_LOGIN = "/web_proxy/register/visitor";
        public static final String WECHAT_LOGIN = "/web_proxy/login/wechat";
        public static final String PHONE_LOGIN = "/web_proxy/login/smscode";
        public static final String TAPTAP_LOGIN = "/web_proxy/login/taptap";
        public static final String TAPTAP_BIND = "/web_proxy/updateuserinfo/bindtaptap";
        public static final String CLOSE_ACCOUNT = "/web_proxy/account/closeaccount";
        public static final String TOKEN_LOGIN = "/web_proxy/login/token";
        public static final String USER_ONLINE_OR_OUT = "/web_proxy/login/loginout";
        public static final String RESET_PWD = "/web_proxy/updateuserinfo/updpasswd";
        /**
         * FIND_PWD and V1_FIND_PWD differ only by the /v1/ segment, as do BIND_PHONE with
         * V1_BIND_PHONE and GET_SMSCODE with V1_GET_SMS_CODE, so picking a constant picks the
         * endpoint version.
         */
        public static final String FIND_PWD = "/web_proxy/updateuserinfo/findpasswd";
        public static final String V1_FIND_PWD = "/web_proxy/updateuserinfo/v1/findpasswd";
        public static final String BIND_PHONE = "/web_proxy/updateuserinfo/bindphone";
        public static final String V1_BIND_PHONE = "/web_proxy/updateuserinfo/v1/bindphone";
        public static final String UNBIND_PHONE = "/web_proxy/updateuserinfo/unboundphone";
        /**
         * Despite the _V2 suffix, this path contains the /v1/ segment, as V1_BIND_PHONE does.
         */
        public static final String UNBIND_PHONE_V2 = "/web_proxy/updateuserinfo/v1/unboundphone";
        public static final String BIND_EMAIL = "/web_proxy/updateuserinfo/userbindemail";
        public static final String HW_BIND = "/web_proxy/bind/hms";
        /**
         * BIND_OFFICIAL and BIND_VISITOR hold the identical path, so both names send a request to
         * the same endpoint.
         */
        public static final String BIND_OFFICIAL = "/web_proxy/updateuserinfo/v1/visitorbindaccount";
        public static final String BIND_VISITOR = "/web_proxy/updateuserinfo/v1/visitorbindaccount";
        public static final String GOOGLE_PLAY_BIND = "/web_proxy/bind/google";
        public static final String UNBIND_EMAIL = "/web_proxy/updateuserinfo/unbindemail";
        public static final String REAL_NAME_AUTH = "/web_proxy/updateuserinfo/citizenauth";
        public static final String GET_USER_BIND_INFO = "/web_proxy/updateuserinfo/userbindinfo";
        public static final String GET_ORDER = "/web_proxy/zf/orderid";
        public static final String GP_ORDER_CHECK = "/web_proxy/zf/googleordercheck";
        public static final String SHARE_POST = "/web_proxy/share/usershare";
        public static final String GET_SMSCODE = "/web_proxy/sms/smscode";
        public static final String V1_GET_SMS_CODE = "/web_proxy/sms/v1/smscode";
        public static final String SETUP_GAME_DURATION = "/web_proxy/syn/gametime";
        public static final String GET_HISTORY_ORDER_LIST = "/web_proxy/zf/historyorderinfo";
        public static final String HW_CHECK_ORDER = "/web_proxy/zf/hmsordercheck";
        public static final String THIRD_CHANNEL_PAY = "/web_proxy/zf/thirdorder";
        public static final String GP_LOGIN_CHECK = "/web_proxy/login/google";
        public static final String HW_LOGIN = "/web_proxy/login/hms";
        public static final String ORDER_STATUS = "/web_proxy/zf/orderstatus";
    }

    /**
     * Request field names. The value, not the constant name, is the text placed in a request; most
     * values equal their names, and the exceptions are noted below.
     */
    public static class Parameter {
        /**
         * order_id and orderid both hold "orderid", so either constant names the same field.
         */
        public static final String order_id = "orderid";
        public static final String orderid = "orderid";
        public static final String game_orderid = "game_orderid";
        public static final String package_name = "package_name";
        public static final String purchaseData = "purchaseData";
        public static final String timestamps = "timestamps";
        public static final String signature = "signature";
        public static final String openid = "openid";
        public static final String phone = "phone";
        public static final String citizenno = "citizenno";
        public static final String name = "name";
        public static final String verifytype = "verifytype";
        public static final String item_id = "item_id";
        public static final String item_desc = "item_desc";
        public static final String total_fee = "total_fee";
        public static final String notifyurl = "notifyurl";
        public static final String tapkid = "tapkid";
        public static final String tapnick = "tapnick";
        public static final String type = "type";
        public static final String code = "code";
        public static final String mobile = "mobile";
        public static final String account = "account";
        public static final String passwd = "passwd";
        public static final String oldpasswd = "oldpasswd";
        public static final String newpasswd = "newpasswd";
        public static final String data = "data";
        public static final String unionid = "unionid";
        public static final String nick = "nick";
        public static final String token = "token";
        public static final String idtoken = "idtoken";
        public static final String userid = "userid";
        public static final String channel = "channel";
        public static final String clientinfo = "clientinfo";
        /**
         * SIGN_DATA and ORIGINAL_DATA are upper-case names whose values are the lower-case
         * run-together keys "signdata" and "originaldata".
         */
        public static final String SIGN_DATA = "signdata";
        public static final String ORIGINAL_DATA = "originaldata";
        public static final String findtype = "findtype";
        /**
         * The facebook_* constants map to the shorter keys "fbid" and "fbtoken", so a field is
         * written under the value, not the name.
         */
        public static final String facebook_id = "fbid";
        public static final String facebook_token = "fbtoken";
        public static final String googletoken = "googletoken";
        public static final String pagindex = "pagindex";

        /**
         * From here the device and client keys repeat CommonConstant with identical strings,
         * alongside signing and timing fields such as sign, timestamp and lasttime.
         */
        public static final String GDT_Channel = "GDT_Channel";
        public static final String packageid = "packageid";
        public static final String devices_id = "devices_id";
        public static final String sign = "sign";
        public static final String phone_type = "phone_type";
        public static final String os_version = "os_version";
        public static final String langua_type = "langua_type";
        public static final String client_version = "client_version";
        public static final String toutiao_channel = "toutiao_channel";
        public static final String bt = "bt";
        public static final String gametime = "gametime";
        /**
         * timestamps above and timestamp here are two separate keys differing by a trailing s;
         * each constant yields its own spelling.
         */
        public static final String timestamp = "timestamp";
        public static final String lasttime = "lasttime";
        public static final String appId = "appId";
        public static final String client_ip = "client_ip";
        public static final String client_mac = "client_mac";
        public static final String client_type = "client_type";
        public static final String client_sdk_version = "client_sdk_version";
        public static final String client_guid = "client_guid";
        public static final String client_ua = "client_ua";
        public static final String bizId = "bizId";
    }

    /**
     * View identifier names. Every value is identical to its constant name and carries the wx_
     * prefix, so a lookup by the string and one by the constant give the same text.
     */
    public static class ViewId {
        public static final String wx_btn_account = "wx_btn_account";
        public static final String wx_btn_visitor = "wx_btn_visitor";
        public static final String wx_btn_register = "wx_btn_register";
        public static final String wx_iv_qr_code = "wx_iv_qr_code";
        public static final String wx_tv_qq = "wx_tv_qq";
        public static final String wx_tv_moments = "wx_tv_moments";
        public static final String wx_tv_wechat = "wx_tv_wechat";
        public static final String wx_tv_find_pwd = "wx_tv_find_pwd";
        public static final String wx_btn_login = "wx_btn_login";
        public static final String wx_btn_cancel = "wx_btn_cancel";
        public static final String wx_ll_username = "wx_ll_username";
        public static final String wx_ed_name = "wx_ed_name";
        public static final String wx_ed_pwd = "wx_ed_pwd";
        public static final String wx_cb_agreement = "wx_cb_agreement";
        public static final String wx_tv_agreement = "wx_tv_agreement";
        public static final String wx_ed_phone = "wx_ed_phone";
        public static final String wx_ed_code = "wx_ed_code";
        public static final String wx_btn_get_code = "wx_btn_get_code";
        public static final String wx_ed_id = "wx_ed_id";
        public static final String wx_tv_state = "wx_tv_state";
        public static final String wx_btn_affirm = "wx_btn_affirm";
        public static final String wx_btn_change_pwd = "wx_btn_change_pwd";
        public static final String wx_ll_account = "wx_ll_account";
        public static final String wx_iv_select = "wx_iv_select";
        public static final String wx_btn_bind = "wx_btn_bind";
        public static final String wx_ed_old_pwd = "wx_ed_old_pwd";
        public static final String wx_ed_new_pwd = "wx_ed_new_pwd";
        public static final String wx_ed_again_pwd = "wx_ed_again_pwd";
        public static final String wx_tv_account = "wx_tv_account";
        public static final String wx_btn_unbind = "wx_btn_unbind";
        public static final String wx_btn_account_bind = "wx_btn_account_bind";
        public static final String wx_tv_id = "wx_tv_id";
        public static final String wx_ed_username = "wx_ed_username";
        public static final String wx_tv_phone_login = "wx_tv_phone_login";
        public static final String wx_tv_register = "wx_tv_register";
        public static final String wx_btn_confirm = "wx_btn_confirm";
        public static final String wx_tv_bind_phone = "wx_tv_bind_phone";
        public static final String wx_iv_float = "wx_iv_float";
        public static final String wx_iv_right = "wx_iv_right";
        public static final String wx_ll_menu = "wx_ll_menu";
        public static final String wx_ll_more = "wx_ll_more";
        public static final String wx_ll_notice = "wx_ll_notice";
        public static final String wx_ll_share = "wx_ll_share";
        public static final String wx_ll_activity = "wx_ll_activity";
        public static final String wx_ll_service = "wx_ll_service";
        public static final String wx_lv_main = "wx_lv_main";
        public static final String wx_fl_float_parent = "wx_fl_float_parent";
        public static final String wx_btn_real_name = "wx_btn_real_name";
        public static final String wx_btn_services = "wx_btn_services";
        public static final String wx_btn_pay_record = "wx_btn_pay_record";
        public static final String wx_btn_copy_qq = "wx_btn_copy_qq";
        public static final String wx_btn_copy_email = "wx_btn_copy_email";
    }

    /**
     * Mixed group: the first five values are key names spelled like their constants and match the
     * configuration fields held in CpInfo, while the last four are Android application package
     * names.
     */
    public static class CommonString {
        public static final String ASSET_FILE_NAME_CERT_NAME = "ASSET_FILE_NAME_CERT_NAME";
        public static final String BAIDU_ID = "BAIDU_ID";
        public static final String BAIDU_KEY = "BAIDU_KEY";
        public static final String KS_APPNAME = "KS_APPNAME";
        public static final String KS_ID = "KS_ID";
        /**
         * Unlike the entries above, these values are dot-separated package names rather than
         * copies of the constant names.
         */
        public static final String WEI_XIN_PACKAGE_NAME = "com.tencent.mm";
        public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
        public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
        public static final String HMS_CORE = "com.huawei.hwid";

    }
}
