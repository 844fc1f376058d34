package wx.game.sdk.plugin

/**
 * 实名认证开关，code 与 sdk/init 返回的 realnameauth 相同
 * code > 1 时开启实名认证
 */
enum class RealNameState(val code: Int) {
    FORCE(3),
    OPEN(2),
    CLOSE(1)
}
