/*
 * Keeps one row per user in the user_extend table, recording the time that user last postponed
 * phone binding. getInstance builds the singleton and a static SdCardDBHelper over the private
 * directory, and that helper's onOpen creates the table. insert upserts the current time,
 * getNoHintBindPhone reads it back, and delete removes the row. Each method opens the writable
 * database, returns early if that fails, and closes the database in finally.
 */
package wx.game.sdk.plugin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.DateUtil;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 用户相关的数据库 处理 "user_extend" 表
 */
public class UserExtendDao {

    public static final String TAG = "UserExtendDao";
    private static UserExtendDao mInstance;
    /**
     * A separate helper instance from UserDao's, built the same way over the private directory.
     */
    private static SdCardDBHelper dbHelper;
    private Context mContext;

    private UserExtendDao(Context c) {
        mContext = c;
    }

    public static UserExtendDao getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new UserExtendDao(c);
            DatabaseContext dbContext = new DatabaseContext(c, FileManager.getPrivateDir(c));
            dbHelper = new SdCardDBHelper(dbContext);
        }
        return mInstance;
    }

    private SQLiteDatabase getSQLiteDatabase() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.e(TAG, "数据库不存在");
            return null;
        }
    }

    /**
     * 插入或者更新用户信息
     * 如果数据库中原本没有该用户，插入该用户信息；否则更新该用户信息,更新用户最后一次点击稍候绑定的时间为当前时间为当前调用的时间;
     *
     * @param userInfo 用户基本信息
     */
    public void insert(UserInfo userInfo) {
        SQLiteDatabase database = getSQLiteDatabase();
        if (database == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // The stored value is whatever DateUtil.getTimeOfDay returns for the current
            // millisecond time, not the raw count.
            values.put(UserExtendDao.Config.BIND_PHONE_NO_HINT_TIME, DateUtil.getTimeOfDay
                    (System.currentTimeMillis()));
            values.put(UserExtendDao.Config.USER_ID, userInfo.getUcId());
            // Update first, then insert: an existing row for this ucId gets the new time, and a
            // new row is inserted only when zero rows matched; for example, a user's first
            // postponement inserts a row and the second only updates it.
            int updateCount = database.update(UserExtendDao.Config.TB_NAME, values, UserExtendDao
                            .Config.USER_ID + "=?",
                    new String[]{String.valueOf(userInfo.getUcId())});

            if (updateCount == 0) {
                database.insert(UserExtendDao.Config.TB_NAME, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed after every call, so the next call reopens it through the
            // helper.
            database.close();
        }
    }

    /**
     * @return 获取不在提示绑定的时间
     */
    public String getNoHintBindPhone(UserInfo userInfo) {
        String date = "";
        SQLiteDatabase database = getSQLiteDatabase();
        if (database == null) {
            return date;
        }
        try {
            Cursor cursor = database.rawQuery("select * from " +
                    UserExtendDao.Config.TB_NAME + " where " + UserExtendDao
                    .Config.USER_ID + "=?", new String[]{String.valueOf(userInfo.getUcId())});
            // If several rows share the user id, the loop keeps the last row's time; with no rows,
            // date stays the empty string.
            while (cursor.moveToNext()) {
                date = cursor.getString(cursor.getColumnIndex(UserExtendDao.Config.BIND_PHONE_NO_HINT_TIME));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return date;
    }

    /**
     * 删除对应用户的 "bind_phone_no_hint_time" 记录
     */
    public void delete(String userId) {

        SQLiteDatabase database = getSQLiteDatabase();
        if (database == null) {
            return;
        }

        try {
            int delete = database.delete(UserExtendDao.Config.TB_NAME, UserExtendDao.Config
                    .USER_ID + "=?", new
                    String[]{String.valueOf(userId)});
            // Zero deleted rows means nothing matched the id; both outcomes are only logged.
            if (delete > 0) {
                LogUtil.i(TAG, "删除 " + UserExtendDao.Config.BIND_PHONE_NO_HINT_TIME
                        + "：" + userId + "记录成功");
            } else {
                LogUtil.i(TAG, "删除 " + UserExtendDao.Config.BIND_PHONE_NO_HINT_TIME + "：" + userId
                        + "记录失败或者没有该记录");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e);
            e.printStackTrace();
        } finally {
            database.close();
        }

    }


    /**
     * Table and column names shared with SdCardDBHelper.onOpen, which creates user_extend from
     * them.
     */
    static class Config {
        final static String TB_NAME = "user_extend";
        final static String USER_ID = "user_id";
        final static String BIND_PHONE_NO_HINT_TIME = "bind_phone_no_hint_time";
    }

}
