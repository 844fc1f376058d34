/*
 * Serves as the entry point for user-account storage in a database under the app's private
 * directory. getInstance must be called first: it creates the single instance and the static
 * SdCardDBHelper, wired through a DatabaseContext over FileManager.getPrivateDir. Each operation
 * fetches a writable database and passes it, together with the stored context, to DBUserHelper.
 * Inserts, going offline and removal are also forwarded to UserPublicDao, so the public-directory
 * copy follows the same change.
 */
package wx.game.sdk.plugin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 用户相关的数据库操作
 */
public class UserDao {

    private static final String TAG = "UserDao";
    private static String sDBpath;
    private static UserDao sInstance;
    private static SdCardDBHelper dbHelper;
    private static final String SECRET_KEY = "PLACEHOLDER_SECRET_KEY";
    private static final String UID = "uid";

    static final String APP_TAG_LIST = "app_tag_list";
    /**
     * 累计在线时间
     */
    static final String CUR_DURATION = "cur_duration";

    private Context mContext;
    /**
     * Exposed through a getter and setter; nothing in this class reads it.
     */
    private String removeUserId="";

    private UserDao(Context c) {
        mContext = c;
    }

    public String getRemoveUserId() {
        return removeUserId;
    }

    public void setRemoveUserId(String removeUserId) {
        this.removeUserId = removeUserId;
    }

    /**
     * Not synchronized; the Context from the first call is kept, and Context arguments on later
     * calls are ignored.
     */
    public static UserDao getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new UserDao(c);
            DatabaseContext dbContext = new DatabaseContext(c, FileManager.getPrivateDir(c));
            // The helper opens on a DatabaseContext, so the database file sits under the private
            // directory instead of the default database folder.
            dbHelper = new SdCardDBHelper(dbContext);
        }
        return sInstance;
    }

    /**
     * Returns null when opening fails, and callers pass that null on to DBUserHelper unchanged.
     */
    private SQLiteDatabase getSQLiteDatabase() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            LogUtil.e(TAG, "数据库不存在");
            return null;
        }
    }


    /**
     * 插入或者更新用户信息
     * 如果数据库中原本没有该用户，插入该用户信息；否则更新该用户信息
     *
     * @param userInfo 用户基本信息
     * @param password 用户密码
     */
    public void insertUser(UserInfo userInfo, String password) {

        // The private store is written first with the real password; UserPublicDao then writes the
        // public copy, which stores an empty password.
        DBUserHelper.insertUser(getSQLiteDatabase(), mContext, userInfo, password);
        UserPublicDao.getInstance(mContext).insertUser(userInfo, password);
    }

    /**
     * 插入或者更新用户信息
     */
    public void insertUser(UserInfo userInfo) {
        insertUser(userInfo, "");
    }

    /**
     * public 数据库中的用户数据拷贝到 data 中，如果data中有不需要清除密码和token；重写（用于重装后恢复数据库）
     * @param userInfo
     */
    public void copyPublicDBToData(UserInfo userInfo){
        // Password and token are cleared before the copy, so the values handed to DBUserHelper
        // carry neither.
        userInfo.setPassword("");
        userInfo.setToken("");
        DBUserHelper.copyPublicDBToData(getSQLiteDatabase(), mContext, userInfo, "");
    }

    /**
     * 更新用户信息
     *
     * @param uid   用户id
     * @param token 新用户token
     */
    public void updateToken(String uid, String token) {
        // Token and password updates touch only the private store; the public copy is not updated.
        DBUserHelper.updateToken(getSQLiteDatabase(), mContext, uid, token);
    }

    public void updatePwd(String uid, String pwd) {
        DBUserHelper.updatePwd(getSQLiteDatabase(), mContext, uid, pwd);
    }

    public void updatePwdByName(String userName, String pwd) {
        DBUserHelper.updatePwdByName(getSQLiteDatabase(), mContext, userName, pwd);
    }


    /**
     * 用户离线，更新该用户的在线状态
     *
     * @param uid
     */
    public void userOffline(String uid) {
        // Marks the user offline in both stores, the private one first.
        DBUserHelper.userOffline(getSQLiteDatabase(), mContext, uid);
        UserPublicDao.getInstance(mContext).userOffline(uid);
    }

    /**
     * 查询所有用户信息
     */
    public List<UserInfo> getAllUserInfo() {
        // Defaults to including third-party accounts (login type above 6).
        return getAllUserInfo(true);
    }

    public List<UserInfo> getAllUserInfo(boolean isContainsThird) {
        return DBUserHelper.getAllUserInfo(getSQLiteDatabase(), mContext, isContainsThird);
    }

    public String getPwdByUid(String uid) {
        return DBUserHelper.getPwdByUid(getSQLiteDatabase(), mContext, uid);
    }

    public void setThirdUserOffline() {
        DBUserHelper.setThirdUserOffline(getSQLiteDatabase(), mContext);
    }

    public boolean removeUser(String userId) {
        // The public copy is removed first and its result is discarded; the return value reflects
        // only the private store.
        UserPublicDao.getInstance(mContext).removeUser(userId);
        return DBUserHelper.removeUser(getSQLiteDatabase(), mContext, userId);
    }

    /**
     * 游戏时间
     */
    public void setUserDuration(String uid, String duration) {
        DBUserHelper.setUserDuration(getSQLiteDatabase(), mContext, uid, duration);
    }

    /**
     * 游戏时间
     *
     * @param mUid
     */
    public String getUserDuration(String mUid) {
        return DBUserHelper.getUserDuration(getSQLiteDatabase(), mContext, mUid);
    }
}
