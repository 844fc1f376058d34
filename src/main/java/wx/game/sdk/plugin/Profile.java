package wx.game.sdk.plugin;

/**
 * 用于渠道区分的一些全局配置
 * 渠道插件的配置统一在PLUGIN_PACKAGE_NAME;PLUGIN_VERSION_CODE;PLUGIN_VERSION_NAME
 *
 */
public class Profile {
    // 插件包名
    public static final String PLUGIN_PACKAGE_NAME = "wx.game.sdk.plugin";
    // 版本号
    public static final int PLUGIN_VERSION_CODE = 67;
    // 版本名称
    public static final String PLUGIN_VERSION_NAME = "2.1.0";
    /**
     * 统计测试公司,发行正式公司
     */
    public static final String COMPANY = "wx";
    /**
     * 控制SDK自动更新分类
     * <p>
     * 使用测试更新-test, 使用正式更新-real
     */
    public static final String ENVIRONMENT = "test";
    /**
     * 是否输出日志
     */
    public static final boolean LOG_ENABLED = true;
    /**
     * 是否是debug模式
     */
    public static final boolean DEBUG_MODE = false;
    /*
     *是否是更新测试服
     */
    public static final boolean IS_TEST_UPDATE_APK = false;
}
