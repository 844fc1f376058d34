/*
 * Mirrors a subset of UserDao's operations into a second database built over
 * FileManager.getPublicDir. Every operation first checks FileManager.canWritePublicDir against
 * GameSdk.gameActivity. When that check fails, it does nothing and returns false or null where a
 * result is expected. Writes go through DBUserHelper, as in the private store, but inserts pass an
 * empty password and false as the extra argument.
 */
package wx.game.sdk.plugin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 用户相关的数据库操作
 */
public class UserPublicDao {

    private static final String TAG = "UserPublicDao";
    private static String sDBpath;
    private static UserPublicDao sInstance;
    private static SdCardDBHelper dbHelper;
    private static final String SECRET_KEY = "PLACEHOLDER_SECRET_KEY";
    private static final String UID = "uid";

    static final String APP_TAG_LIST = "app_tag_list";
    /**
     * 累计在线时间
     */
    static final String CUR_DURATION = "cur_duration";


    private Context mContext;
    private String removeUserId="";

    private UserPublicDao(Context c) {
        mContext = c;
    }

    public String getRemoveUserId() {
        return removeUserId;
    }

    public void setRemoveUserId(String removeUserId) {
        this.removeUserId = removeUserId;
    }

    /**
     * The same lazy, unsynchronized singleton as UserDao, but this helper's DatabaseContext points
     * at the public directory.
     */
    public static UserPublicDao getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new UserPublicDao(c);
            DatabaseContext dbContext = new DatabaseContext(c, FileManager.getPublicDir(c));
            dbHelper = new SdCardDBHelper(dbContext);
        }
        return sInstance;
    }

    private SQLiteDatabase getSQLiteDatabase() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
            ex.printStackTrace();
            return null;
        }
    }

    public void insertUser(UserInfo userInfo, String password) {
        // The permission check uses GameSdk.gameActivity rather than mContext; the password
        // argument is dropped and an empty string is stored instead.
        if(FileManager.canWritePublicDir(GameSdk.gameActivity))
            DBUserHelper.insertUser(getSQLiteDatabase(), mContext, userInfo, "", false);
    }

    public void userOffline(String uid) {
        if(FileManager.canWritePublicDir(GameSdk.gameActivity))
            DBUserHelper.userOffline(getSQLiteDatabase(), mContext, uid);
    }

    public boolean removeUser(String userId) {
        if(FileManager.canWritePublicDir(GameSdk.gameActivity))
            return DBUserHelper.removeUser(getSQLiteDatabase(), mContext, userId);
        return false;
    }

    public void insertUser(UserInfo userInfo) {
        insertUser(userInfo, "");
    }

    public List<UserInfo> getAllUserInfo() {
        return getAllUserInfo(true);
    }

    public List<UserInfo> getAllUserInfo(boolean isContainsThird) {
        // Null rather than an empty list signals that the public directory is not writable, so
        // callers must check for it.
        if(FileManager.canWritePublicDir(GameSdk.gameActivity))
            return DBUserHelper.getAllUserInfo(getSQLiteDatabase(), mContext, isContainsThird);
        return null;
    }
}
