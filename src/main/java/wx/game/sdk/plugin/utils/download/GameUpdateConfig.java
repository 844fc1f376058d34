package wx.game.sdk.plugin.utils.download;

/**
 * 游戏强更界面的样式
 */
public class GameUpdateConfig {

    public enum UI {
        MMO, JIANG_HU
    }

    private static UI ui = UI.MMO;

    public static void setUi(UI ui) {
        GameUpdateConfig.ui = ui;
    }

    public static UI getUi() {
        return ui;
    }
}
