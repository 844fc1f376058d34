/*
 * Serializable holder for a signed-in account: identity, session token, contact data, real-name
 * fields, bind list and login timings. It is filled from JSON through UserHelper by
 * newUserInfoWithData, or set field by field. Most members are plain accessors. setMobile is the
 * only one with a side effect: it pushes the new number to GameSdk.isdkUserCallback when a
 * callback is registered. toString prints the state with the token, password and ID number masked.
 */
package wx.game.sdk.plugin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.user.SDKUserInfo;

public class UserInfo implements Serializable {
    public int status;
    private String realName;
    private String idNum;
    private int actionType;
    /**
     * Defaults to 1, which matches neither LoginType index (6 or 8), so a fresh object maps to no
     * enum login type.
     */
    private int loginType = 1;
    /**
     * Starts empty rather than null, though setBindInfoList can replace it with any list, null
     * included.
     */
    private List<BindInfo> bindInfoList = new ArrayList<>();
    /**
     * These public strings start as "", so a fresh object returns empty strings rather than null.
     * The four-argument constructor and the setters can still store null.
     */
    public String username = "";
    public String token = "";
    public String ucid = "";
    public String mobile = "";
    public String password = "";
    public String avatar = "";
    private String email;
    private int isOfficial;
    private int age;
    /**
     * Boxed Long that stays null until set, so unboxing it before a login time is recorded throws.
     */
    private Long loginTimestamp;
    /**
     * Kept apart from loginTimestamp; nothing in this class relates the two values.
     */
    private Long serverLoginTimestamp;

    private String dbDuration;
    private boolean isEnterGame;

    private String pi;

    private int isRegister;
    private int fcmStates;
    private int lastTime;

    private String thirdChannelId;

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isEnterGame() {
        return isEnterGame;
    }

    public void setEnterGame(boolean enterGame) {
        isEnterGame = enterGame;
    }

    public enum LoginType {
        PHONE_LOGIN(6),
        TAP_TAP_LOGIN(8);

        private int index;

        public int getIndex() {
            return index;
        }

        /**
         * Each enum constant is a single shared instance, so setIndex changes the index for every
         * reader of that constant.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        LoginType(int type) {
            this.index = type;
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String accountName) {
        this.username = accountName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo() {

    }

    /**
     * Assigns mobile directly, so unlike setMobile it does not notify the SDK user callback.
     */
    public UserInfo(String ucid, String accountName, String token, String mobile) {
        this.ucid = ucid;
        this.username = accountName;
        this.token = token;
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
        // The callback fires on every call, even for the same number or null. It gets a new
        // SDKUserInfo built from the stored value.
        if (GameSdk.isdkUserCallback != null){
            GameSdk.isdkUserCallback.sdkUserCallback(new SDKUserInfo(this.mobile));
        }
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getLoginTimestamp() {
        return loginTimestamp;
    }

    public void setLoginTimestamp(Long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public String getDbDuration() {
        return dbDuration;
    }

    public void setDbDuration(String dbDuration) {
        this.dbDuration = dbDuration;
    }

    public boolean hasIdCard() {
        // True for any fcmStates below 3. For example, the default 0 gives true and 3 gives false.
        return this.fcmStates < 3;
    }

    public String getUcid() {
        return ucid;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getThirdChannelId() {
        return thirdChannelId;
    }

    public void setThirdChannelId(String thirdChannelId) {
        this.thirdChannelId = thirdChannelId;
    }

    public Long getServerLoginTimestamp() {
        return serverLoginTimestamp;
    }

    public void setServerLoginTimestamp(Long serverLoginTimestamp) {
        this.serverLoginTimestamp = serverLoginTimestamp;
    }

    /**
     * Returns the same field as getUcid.
     */
    public String getUcId() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public List<BindInfo> getBindInfoList() {
        return bindInfoList;
    }

    public void setBindInfoList(List<BindInfo> bindInfoList) {
        this.bindInfoList = bindInfoList;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public int getFcmStates() {
        return fcmStates;
    }

    public void setFcmStates(int fcmStates) {
        this.fcmStates = fcmStates;
    }

    public static UserInfo newUserInfoWithData(String data) {
        return UserHelper.getUserInfoWithJson(data);
    }

    @Override
    public String toString() {
        // Token, password and ID number always print as *** whatever their value. All other
        // fields, mobile and real name included, appear as stored.
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", token='***'" +
                ", ucid='" + ucid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", password='***'" +
                ", avatar='" + avatar + '\'' +
                ", status=" + status +
                ", realName='" + realName + '\'' +
                ", idNum='***'" +
                ", actionType=" + actionType +
                ", email='" + email + '\'' +
                ", isOfficial=" + isOfficial +
                ", loginType=" + loginType +
                ", age=" + age +
                ", loginTimestamp=" + loginTimestamp +
                ", serverLoginTimestamp=" + serverLoginTimestamp +
                ", dbDuration='" + dbDuration + '\'' +
                ", isEnterGame=" + isEnterGame +
                ", bindInfoList=" + bindInfoList +
                ", pi='" + pi + '\'' +
                ", isRegister=" + isRegister +
                ", fcmStates=" + fcmStates +
                ", lastTime=" + lastTime +
                ", thirdChannelId='" + thirdChannelId + '\'' +
                '}';
    }

    /**
     * One bound account, made of a type code and an account string. The fields are
     * package-private, so classes in this package can set them without the setters.
     */
    public static class BindInfo implements Serializable {
        int bindType;
        String bindAccount;

        public int getBindType() {
            return bindType;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }

        public String getBindAccount() {
            return bindAccount;
        }

        public void setBindAccount(String bindAccount) {
            this.bindAccount = bindAccount;
        }

        @Override
        public String toString() {
            return "BindInfo{" +
                    "bindType=" + bindType +
                    ", bindAccount='" + bindAccount + '\'' +
                    '}';
        }
    }
}
