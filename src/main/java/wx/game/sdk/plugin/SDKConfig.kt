package wx.game.sdk.plugin

/**
 * SDK 运行时配置
 * 由 sdk/init 接口、Manifest meta-data 与游戏的设置写入
 */
object SDKConfig {

    /** 客服地址 */
    var sdkServiceUrl = ""

    /** 服务器看到的客户端IP */
    var clientIP = ""

    /** 头条分包渠道 */
    var teaChannel = ""

    /** 腾讯广告分包渠道 */
    var GDTChannel = ""

    /** 用户协议(sdk/init 下发) */
    var sdkUserAgreementUrl = ""

    /** 用户协议(Manifest UserAgreementUrl) */
    var sdkUserAgreementUrl2 = ""

    /** 隐私政策(Manifest UserPolicyUrl) */
    var sdkUserPolicyUrl = ""

    var sdkShareUrl = ""
    var sdkActivityUrl = ""
    var sdkMoreUrl = ""
    var sdkNoticeUrl = ""
    var sdkShareImageUrl = ""

    var gameId = ""
    var spid = ""
    var appId = ""

    /** 热云设备id，热云未初始化时可能为空 */
    var client_info_trackIo_App_key: String? = ""

    /** 是否使用江湖风格的登录背景 */
    var isSetJHbg = false

    /** 是否显示账号登录入口 */
    var isUseAccountLogin = true

    /** 热云统计开关 */
    var trackingSwitch = false

    /** 广告注册/付费是否重复上报 */
    var more_register = false

    /** 支付开关 swhstate，3 时不检查微信/支付宝 */
    var payState = 0

    var syncChannel = 0

    /** 实名认证开关 */
    var realNameAuth = RealNameState.CLOSE
}
