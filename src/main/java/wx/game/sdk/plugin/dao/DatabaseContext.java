/*
 * Redirects database file lookups to a directory chosen by the caller. getDatabasePath joins that
 * directory with the database name and creates an empty file when none exists. Both
 * openOrCreateDatabase overrides open whatever that lookup returns, so a database opened through
 * this wrapper lives in that directory.
 */
package wx.game.sdk.plugin.dao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 自定义数据库的存储位置
 */
public class DatabaseContext extends ContextWrapper {

    public static final String TAG = "DatabaseContext";

    /**
     * 数据库文件所在目录
     */
    private final File databaseParent;

    public DatabaseContext(Context base, File databaseParent) {
        super(base);
        this.databaseParent = databaseParent;
    }

    @Override
    public File getDatabasePath(String name) {

        LogUtil.i(TAG, "创建数据库");
        //判断数据库文件是否存在,若不存在则执行创建
        String dbFile = databaseParent + "/" + name;
        File file = new File(dbFile);
        boolean result = true;
        // Only a missing file is created, so an existing database file is reused as is.
        if (!file.exists()) {
            try {
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e);
                result = false;
            }
        }
        // result stays true when the file already existed, so null comes back only when creation
        // returned false or threw; for example, with directory /x and name a.db, a missing /x/a.db
        // that cannot be created yields null.
        return result ? file : null;

    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Opening by name resolves through getDatabasePath above, so the same directory and
        // file-creation step apply as in the four-argument overload.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
