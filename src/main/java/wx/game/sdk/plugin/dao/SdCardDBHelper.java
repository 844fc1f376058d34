/*
 * Manages the SQLite schema for the user store, using a database name taken from a string resource
 * and version 1. onCreate and onUpgrade both run createTables, which uses IF NOT EXISTS, so
 * running it again does no harm. onOpen runs after every open: it adds the pwd, app_tag_list and
 * cur_duration columns to user when they are missing, and creates the user_extend table from the
 * names in UserExtendDao.Config. The two private check methods query sqlite_master to decide which
 * of these steps are needed.
 */
package wx.game.sdk.plugin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;

public class SdCardDBHelper extends SQLiteOpenHelper {

    public static final String TAG = "SdCardDBHelper";

    /**
     * Static and read from a resource when the class initializes, so every helper built afterwards
     * uses this name.
     */
    public static String DATABASE_NAME = ResourceUtil.getString("wx_database_name");
    public static int DATABASE_VERSION = 1;

    public SdCardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //doNothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates the user table when it is absent; columns added later are
        // handled in onOpen instead.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        LogUtil.i(TAG, "开始创建数据库表");
        try {
            LogUtil.i(TAG, "---oncreate---");
            // IF NOT EXISTS lets onCreate and onUpgrade both call this on an existing user table
            // without failing; an SQLException is logged and swallowed, which leaves the table
            // absent.
            db.execSQL("create table IF NOT EXISTS  user"
                    + "(_id integer PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT NOT　NULL,"
                    + "logintime  TEXT NOT NULL,"
                    + "status TEXT NOT NULL,"
                    + "uid TEXT NOT NULL ,"
                    + "mobile TEXT NOT NULL,"
                    + "logintype integer DEFAULT 1,token TEXT  NOT NULL )");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "创建离线所需数据库表失败");
        }
    }

    /**
     * 检查列是否存在
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询一行
            cursor = db.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName, "%" + columnName + "%"});

            // A hit means sqlite_master has an entry named tableName whose CREATE text contains
            // columnName, for example name user with pattern %pwd%; any exception leaves result
            // false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;

    }

    /**
     * 检查表是否存在
     *
     * @param tableName 表名
     */
    private boolean checkTableExists(SQLiteDatabase db, String tableName) {
        // Null arguments or a closed database answer false without running a query.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询表的数量
            cursor = db.rawQuery(
                    "select count(*) from sqlite_master where type='table' " +
                            "and " +
                            "name = ? "
                    , new String[]{tableName});
            // count(*) returns a single row; a value above zero means a table with that name
            // exists.
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                result = count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // This runs on every open, including right after onCreate, so both new and older databases
        // gain the extra columns; the ALTER statements are not inside a try, so a failure
        // propagates to whoever opened the database.
        if (checkTableExists(db, "user")) {
            if (!checkColumnExists(db, "user", "pwd"))
                db.execSQL("ALTER TABLE `user` ADD COLUMN pwd TEXT;");
            if (!checkColumnExists(db, "user", "app_tag_list"))
                db.execSQL("ALTER TABLE `user` ADD COLUMN app_tag_list TEXT;");
            if (!checkColumnExists(db, "user", "cur_duration"))
                db.execSQL("ALTER TABLE `user` ADD COLUMN cur_duration TEXT;");
        }
        // The names come from UserExtendDao.Config, so the columns match the queries in
        // UserExtendDao.
        if (!checkTableExists(db, UserExtendDao.Config.TB_NAME)) {
            db.execSQL("create table IF NOT EXISTS " + UserExtendDao.Config.TB_NAME + " ("
                    + "_id integer PRIMARY KEY AUTOINCREMENT,"
                    + UserExtendDao.Config.USER_ID + " TEXT NOT NULL,"
                    + UserExtendDao.Config.BIND_PHONE_NO_HINT_TIME + " TEXT NOT NULL)");
        }
    }

}
