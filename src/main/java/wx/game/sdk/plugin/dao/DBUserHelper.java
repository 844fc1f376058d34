/*
 * Stores saved accounts in the SQLite table "user", keyed by the uid column. It inserts or updates
 * a login, marks users offline, reads and changes password, token and a per-day duration, lists
 * accounts and deletes them. In the status column "1" marks the current user and "0" the others,
 * and a logintype above 6 marks a third-party account. Most methods close the database they are
 * given in a finally block, so a caller needs an open handle for each call.
 */
package wx.game.sdk.plugin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.DateUtil;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PreferencesUtil;

public class DBUserHelper {

    private static final String TAG = "DBUserHelper";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String UID = "uid";
    /**
     * Column holding the app tags an account was used in, joined with "-".
     */
    static final String APP_TAG_LIST = "app_tag_list";

    static final String CUR_DURATION = "cur_duration";
    /**
     * Set by getAllUserInfo and reset to null at the start of each call.
     */
    public static UserInfo oneKeyLoginUserInfo;

    /**
     * Normal login save: the row gets status "1", every other row is set to "0", and the database
     * is closed.
     */
    public static void insertUser(SQLiteDatabase db, Context context, UserInfo userInfo, String password) {
	insertUser(db, context, userInfo, password, false);
    }

    /**
     * Copy mode keeps the user's own status, skips setCurrentUser and leaves the database open for
     * further calls.
     */
    public static void copyPublicDBToData(SQLiteDatabase db, Context context, UserInfo userInfo, String password) {
	insertUser(db, context, userInfo, password, true);
    }

    /**
     * 增加用户到user表中
     */
    public static void insertUser(SQLiteDatabase dbDatabase, Context context, UserInfo userInfo, String password, boolean isOnlyCopy) {
        if (dbDatabase == null) {
            return;
        }
	// Rows without a user name are never written.
	if (TextUtils.isEmpty(userInfo.getUsername())) return;
	try {
	    ContentValues values = new ContentValues();
	    values.put("name", userInfo.username);
	    values.put("token", userInfo.getToken());
	    // A zero timestamp is replaced by the current time, so such a user sorts first in the
	    // newest-first queries below.
	    values.put("logintime", userInfo.getLoginTimestamp() == 0 ? System.currentTimeMillis() : userInfo.getLoginTimestamp());
	    values.put("logintype", userInfo.getLoginType());
	    // Outside copy mode, status "1" makes this uid the current user.
	    values.put("status", isOnlyCopy ? String.valueOf(userInfo.getStatus()) : "1");
	    values.put(UID, userInfo.getUcId());
	    values.put("mobile", userInfo.getMobile());
	    // Only a non-empty password shorter than 32 characters is stored; otherwise an update
	    // leaves the existing pwd column as it was.
	    if (!TextUtils.isEmpty(password) && password.length() < 32)
		values.put("pwd", password);
	    // Update by uid first, and insert only when no row matched, so each uid keeps one row.
	    int resultNum = dbDatabase.update("user", values, UID + "=?", new String[] {userInfo.getUcId()});
	    LogUtil.i(TAG, "更新用户状态" + userInfo.getUcId() + "---" + resultNum);
	    if (resultNum == 0) {
		dbDatabase.insert("user", null, values);
                LogUtil.i(TAG, "插入用户" + userInfo.username);
	    }
            // Sets every other row to status 0, so only this uid stays current.
            if (!isOnlyCopy)
                setCurrentUser(dbDatabase, userInfo.getUcId());
	} catch (Exception e) {
	    LogUtil.e(TAG, e);
	} finally {
            if (!isOnlyCopy && dbDatabase != null) dbDatabase.close();
        }
    }

    /**
     * Sets status 0 on every row whose uid differs from uId.
     */
    private static void setCurrentUser(SQLiteDatabase db, String uId) {
	if (db == null) return;
	try {
	    ContentValues values = new ContentValues();
	    values.put("status", "0");
	    db.update("user", values, UID + "<>?", new String[] {uId});
	} catch (SQLException e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	}
    }

    public static void setThirdUserOffline(SQLiteDatabase db, Context context) {
	if (db == null) return;
        String uId;
	Cursor cursor = null;
	try {
	    // Rows come newest login first.
	    cursor = db.query("user", null, null, null, null, null, "logintime" + "  desc");
	    if (cursor != null) {
		while (cursor.moveToNext()) {
		    uId = cursor.getString(cursor.getColumnIndex(UID));
		    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("logintype"))) > 6) {
			// userOffline closes db when done: one more reference keeps it open for the next rows
			db.acquireReference();
			userOffline(db, context, uId);
		    }
		}
	    }
	} catch (SQLException e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	    if (cursor != null) cursor.close();
	}
    }

    /**
     * Returns the last non-empty pwd among rows with this uid, or "" when there is none, when db
     * is null, or on any error.
     */
    public static String getPwdByUid(SQLiteDatabase db, Context context, String uid) {
	if (db == null) return "";
	Cursor cursor = null;
	String pwd = "";
	try {
	    cursor = db.rawQuery("select * from " + "user" + " where " + UID + "=?", new String[] {uid});
	    if (cursor.getCount() > 0) {
		while (cursor.moveToNext()) {
		    String p = cursor.getString(cursor.getColumnIndex("pwd"));
		    if (!TextUtils.isEmpty(p)) {
			pwd = p;
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    db.close();
	    if (cursor != null) cursor.close();
	}
	return pwd;
    }

    /**
     * 更新token
     */
    public static void updateToken(SQLiteDatabase db, Context context, String uId, String token) {
	if (db == null) return;
	if (!TextUtils.isEmpty(uId)) {
	    try {
		ContentValues values = new ContentValues();
		values.put("token", token);
		LogUtil.i(TAG, "影响的行数:" + db.update("user", values, UID + "=?", new String[] {uId}));
	    } catch (Exception e) {
		LogUtil.e(TAG, e);
	    } finally {
		db.close();
	    }
	}
    }

    /**
     * 以用户名为标示 修改密码
     */
    public static void updatePwdByName(SQLiteDatabase db, Context context, String userName, String password) {
	if (db == null) return;
	Cursor cursor = null;
	if (!TextUtils.isEmpty(userName)) {
	    try {
		ContentValues values = new ContentValues();
		values.put("pwd", password);
		cursor = db.rawQuery("select * from " + "user" + " where " + "name" + "=?", new String[] {userName});
		if (cursor.getCount() > 0) {
		    while (cursor.moveToNext()) {
			String oldAppTagList = cursor.getString(cursor.getColumnIndex(APP_TAG_LIST));
			String newAppTagList = getNewAppTagList(context, oldAppTagList);
			values.put(APP_TAG_LIST, newAppTagList);
		    }
		} else {
		    String newAppTagList = getNewAppTagList(context, "");
		    values.put(APP_TAG_LIST, newAppTagList);
		}
		LogUtil.i(TAG, "影响的行数:" + db.update("user", values, "name" + "=?", new String[] {userName}));
	    } catch (Exception e) {
		LogUtil.e(TAG, e);
	    } finally {
		db.close();
		if (cursor != null) cursor.close();
	    }
	}
    }

    /**
     * Same as updatePwdByName but keyed by uid, with the same empty-id behaviour.
     */
    public static void updatePwd(SQLiteDatabase db, Context context, String uId, String password) {
	if (db == null) return;
	Cursor cursor = null;
	if (!TextUtils.isEmpty(uId)) {
	    try {
		ContentValues values = new ContentValues();
		values.put("pwd", password);
		cursor = db.rawQuery("select * from " + "user" + " where " + UID + "=?", new String[] {uId});
		if (cursor.getCount() > 0) {
		    while (cursor.moveToNext()) {
			String oldAppTagList = cursor.getString(cursor.getColumnIndex(APP_TAG_LIST));
			String newAppTagList = getNewAppTagList(context, oldAppTagList);
			values.put(DBUserHelper.APP_TAG_LIST, newAppTagList);
		    }
		} else {
		    String newAppTagList = getNewAppTagList(context, "");
		    values.put(DBUserHelper.APP_TAG_LIST, newAppTagList);
		}
		LogUtil.i(TAG, "影响的行数:" + db.update("user", values, UID + "=?", new String[] {uId}));
	    } catch (Exception e) {
		LogUtil.e(TAG, e);
	    } finally {
		db.close();
		if (cursor != null) cursor.close();
	    }
	}
    }

    /**
     * 设置用户下线
     */
    public static void userOffline(SQLiteDatabase db, Context context, String uId) {
	if (db == null) return;
	try {
	    if (!TextUtils.isEmpty(uId)) {
		ContentValues values = new ContentValues();
		values.put("status", "0");
		db.update("user", values, UID + "=?", new String[] {uId});
		LogUtil.i(TAG, "uid:" + uId + "用户已经设置下线");
	    }
	} catch (Exception e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	}
    }

    /**
     * 所有的用户
     */
    public static List<UserInfo> getAllUserInfo(SQLiteDatabase db, Context context, boolean isContainsThird) {
	List<UserInfo> userList = new ArrayList<>();
	String uId, userName, token, pwd, mobile;
	String status;
	Cursor cursor = null;

	oneKeyLoginUserInfo = null;
	String oneKeyLoginUserId = PreferencesUtil.getOneKeyLoginUserId(context);
	if (db != null) {
	    try {
		cursor = db.query("user", null, null, null, null, null, "logintime" + "  desc");
		if (cursor != null) {
		    while (cursor.moveToNext()) {
			uId = cursor.getString(cursor.getColumnIndex(UID));
			userName = cursor.getString(cursor.getColumnIndex("name"));
			mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			status = cursor.getString(cursor.getColumnIndex("status"));
			String loginTime = cursor.getString(cursor.getColumnIndex("logintime"));
			String loginType = cursor.getString(cursor.getColumnIndex("logintype"));
			pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			if (TextUtils.isEmpty(pwd)) pwd = "";
			token = cursor.getString(cursor.getColumnIndex("token"));
			uId = uId != null ? uId : "";
			userName = userName == null ? "" : userName;
			token = token != null ? token : "";
			mobile = mobile != null ? mobile : "";
			UserInfo userInfo = new UserInfo(uId, userName, token, mobile);
			// logintype is parsed before the third-party filter, so skipped rows never get their
			// status, password or time set.
			userInfo.setLoginType(Integer.parseInt(loginType));
			// 登录类型大于6的为第三方账号
			if (!isContainsThird && userInfo.getLoginType() > 6) {
			    continue;
			}
			userInfo.status = Integer.parseInt(status);
			userInfo.setPassword(TextUtils.isEmpty(pwd) ? "" : pwd);
			userInfo.setLoginTimestamp(Long.parseLong(loginTime));
			// The one-key login user must match the stored id and have both mobile and token; if
			// several rows qualify, the last one read wins.
			if (!TextUtils.isEmpty(oneKeyLoginUserId)) {
			    if (oneKeyLoginUserId.equals(uId) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token))
				oneKeyLoginUserInfo = userInfo;
			}
			userList.add(userInfo);
		    }
		}
		if (!userList.isEmpty()) {
		    Collections.sort(userList, new Comparator<UserInfo>() {
			@Override
			public int compare(UserInfo u1, UserInfo u2) {
			    if (u1.getStatus() > u2.getStatus()) {
				return -1;
			    } else {
				return u1.getStatus() == u2.getStatus() ? 1 : 0;
			    }
			}
		    });
		}
	    } catch (Exception e) {
		LogUtil.e(TAG, e);
		e.printStackTrace();
	    } finally {
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	    }
	}
	return userList;
    }

    /**
     * Returns true only when at least one row was deleted; false for a null db, no match or an
     * error.
     */
    public static boolean removeUser(SQLiteDatabase db, Context context, String uId) {
	if (db == null) return false;
	long num;
	try {
	    num = db.delete("user", UID + "=?", new String[] {uId});
	    if (num > 0) {
		LogUtil.i(TAG, "删除了用户id：" + uId);
		return true;
	    } else {
		LogUtil.i(TAG, "删除用户失败");
	    }
	} catch (Exception e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	}
	return false;
    }

    public static void setUserDuration(SQLiteDatabase db, Context context, String uId, String duration) {
	if (db == null) return;
	try {
	    ContentValues values = new ContentValues();
	    // Stored as "<day>_<duration>", with the day taken from DateUtil.getTimeOfDay for the
	    // current time.
	    values.put(CUR_DURATION, DateUtil.getTimeOfDay(System.currentTimeMillis()) + "_" + duration);
	    db.update("user", values, UID + "=?", new String[] {uId});
	} catch (Exception e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	}
    }

    /**
     * Returns the stored duration only if it was saved today: a value "D_120" read on day D gives
     * "120", and on any other day "".
     */
    public static String getUserDuration(SQLiteDatabase db, Context context, String uId) {
	if (db == null) return "";
	Cursor cursor = null;
	String duration = "";
	try {
	    cursor = db.rawQuery("select * from " + "user" + " where " + UID + "=?", new String[] {uId});
	    if (cursor.getCount() > 0) {
		while (cursor.moveToNext()) {
		    String dateDura = cursor.getString(cursor.getColumnIndex(CUR_DURATION));
		    // Returning from inside try still runs the finally block, so the database and cursor
		    // are closed on this path too.
		    if (dateDura == null) return duration;
		    String[] split = dateDura.split("_");
		    String time = DateUtil.getTimeOfDay(System.currentTimeMillis());
		    if (split[0].equals(time)) {
			duration = split[1];
		    }
		}
	    }
	} catch (Exception e) {
	    LogUtil.e(TAG, e);
	} finally {
	    db.close();
	    if (cursor != null) cursor.close();
	}
	return duration;
    }

    /**
     * True when the tag list contains the current app tag as a substring.
     */
    private static boolean isShowPwd(Context context, String appTagList) {
	try {
	    if (!TextUtils.isEmpty(appTagList) && appTagList.contains(PreferencesUtil.CommonConfig.getAppTag(context))) {
		return true;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Adds the current app tag once: with "a-b" and current tag "c" the result is "a-b-c"; an
     * empty old list gives "c"; a list already containing "c" is returned unchanged.
     */
    private static String getNewAppTagList(Context context, String oldAppTagList) {
	LogUtil.i(TAG, "当前用户对应的应用列表为" + oldAppTagList);
	String newAppTagList;
	String currentAppTag = PreferencesUtil.CommonConfig.getAppTag(context);
	if (TextUtils.isEmpty(oldAppTagList)) {
	    newAppTagList = currentAppTag;
	} else {
	    if (!oldAppTagList.contains(currentAppTag)) {
		newAppTagList = oldAppTagList + "-" + currentAppTag;
	    } else {
		newAppTagList = oldAppTagList;
	    }
	}
	return newAppTagList;
    }
}
