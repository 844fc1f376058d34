package wx.game.sdk.plugin.tap;

import java.io.Serializable;

/**
 * Serializable holder for the four identifiers of a TapTap account. Fields start as empty strings
 * but take whatever the constructor is given, nulls included.
 */
public class TapTapUser implements Serializable {
    public String openId = "";
    public String kid = "";
    public  String UnionId = "";
    public String  nick = "";

    public TapTapUser(String openId, String kid, String unionId, String nick) {
        this.openId = openId;
        this.kid = kid;
        UnionId = unionId;
        this.nick = nick;
    }

    @Override
    public String toString() {
        // Lists all four fields with their values quoted, for logging.
        return "TapTapUser{" +
                "openId='" + openId + '\'' +
                ", kid='" + kid + '\'' +
                ", UnionId='" + UnionId + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
