/*
 * A bag of role and zone data that is only written. The setters assign without checks, and
 * toString is the only read.
 */
package wx.game.sdk.plugin;

/**
 * 游戏角色信息
 */
public class GameRoleData {
    /**
     * Until its setter runs, each String field stays null and each int field stays 0.
     */
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    private int vip;
    private int balance;
    private int coin;
    private int diamond;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    /**
     * Strings are quoted and ints are bare. A fresh instance prints roleId='null' and roleLevel=0,
     * so unset values stay visible in logs.
     */
    @Override
    public String toString() {
        return "GameRoleData{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", vip=" + vip +
                ", balance=" + balance +
                ", coin=" + coin +
                ", diamond=" + diamond +
                '}';
    }
}
