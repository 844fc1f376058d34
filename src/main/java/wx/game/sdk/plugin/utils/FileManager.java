/*
 * Sets up the app's storage folders and, on first run, copies saved user records from a shared
 * public database into the app's own database. init must run before anything reads the static
 * folder fields, because createAppFile is what assigns appFile and its subfolders, and
 * createLogEnFile puts its flag file under appFile. The public folder sits at the external storage
 * root and is only read when canWritePublicDir allows it. saveFile and bitmapToBytes together
 * write images to disk, shrinking large bitmaps first.
 */
package wx.game.sdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.dao.UserDao;
import wx.game.sdk.plugin.dao.UserPublicDao;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.permission.PermissionHelper;

public class FileManager {
    public static final String TAG = "FileManager";
    public static File appFile;//根文件夹
    public static File appDownload;//下载文件夹
    public static File appCache;//缓存文件夹
    public static File appTempFile;//临时缓存文件夹
    public static File appImageCache;//服务器响应的图片缓存文件夹

    public static void init(Activity activity) {
        // Folders come first so the static fields are set before anything later relies on them.
        createAppFile(activity);
        backUpDatabaseWrite(activity);
    }

    public static void createAppFile(Activity activity) {
        appFile = getPrivateDir(activity);
        appDownload = new File(appFile, "download");
        appCache = new File(appFile, "cache");
        appTempFile = new File(appFile, "temp");
        appImageCache = new File(appFile, "imageCache");
        // appTempFile is not in this list, so only its path is assigned here and its folder is not
        // created.
        fileMkdirs(appFile, appImageCache, appDownload, appCache);
    }

    /**
     * 备份数据库
     * 记录转移时间
     */
    public static void backUpDatabaseWrite(Activity activity) {
        long timeStamp = System.currentTimeMillis();
        boolean isFirstEnter = PreferencesUtil.CommonConfig.isFirstEnter(activity);
        //判断是否首次进入并且具有读写权限
        if (canWritePublicDir(activity) && isFirstEnter) {
            File publicDBFile = new File(getPublicDir(activity)+"/" + ResourceUtil.getString("wx_database_name"));
            //判断是否存在公共数据库文件
            if (publicDBFile.exists()) {
                //去公共数据库里查询全部用户信息
                List<UserInfo> userInfoList = UserPublicDao.getInstance(activity).getAllUserInfo();
                // Each user read from the public database is copied one at a time into the private
                // database; a null or empty list copies nothing.
                if (userInfoList != null && !userInfoList.isEmpty()) {
                    for (UserInfo userInfo : userInfoList) {
                        UserDao.getInstance(activity).copyPublicDBToData(userInfo);
                    }
                }
            }
            // Elapsed time is logged even when no public database file was found.
            LogUtil.i("FileManger", "转移备份数据总共用时:" + (System.currentTimeMillis() - timeStamp) + "毫秒");
        }
    }

    public static void createLogEnFile() {
        //创建日志配置文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                //是否打开日志配置文件
                File file_log_en = new File(appFile, "log.en");
                if (!file_log_en.exists()) {
                    try {
                        file_log_en.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static File getPublicDir(Context context) {
        //公共文件夹并不会删除
        File publicDir = new File(Environment.getExternalStorageDirectory(), ResourceUtil.getString("wx_sdk_dir") + "/test" + CpInfo.gameId);
        if (!publicDir.exists()) {
            fileMkdirs(publicDir);
        }
        return publicDir;
    }
    /**
     * 应用内部私有文件夹
     * 卸载应用才会删除
     */
    public static File getPrivateDir(Context context) {
        // The type argument is the full path string of the public Downloads directory, so the
        // result is a folder named after that path inside the app-specific external files
        // directory.
        File file = context.getExternalFilesDir(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        if(!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * 是否可以写入公共文件夹
     */
    public static boolean canWritePublicDir(Activity activity) {
        // True only below Android R and only when WRITE_EXTERNAL_STORAGE is held; from R onward
        // this returns false whatever the permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                PermissionHelper.getInstance().hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return true;
        } else {
            return false;
        }
    }

    public static void fileMkdirs(File... files) {
        if (files != null) {
            for (File file : files) {
                // Existing folders are skipped, and a message is logged only when mkdirs actually
                // creates one.
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        LogUtil.i(TAG, file.getAbsolutePath() + "文件夹创建完成");
                    }
                }
            }
        }
    }

    public static void saveFile(Context context, String path, Bitmap bm, OnFinishListener listener) {
        saveFile(context, path, bitmapToBytes(bm), listener);
    }

    public static void saveFile(Context context, String path, byte[] bytes, OnFinishListener listener) {
        FileOutputStream fos = null;
        try {
            // The parent folder is everything before the last slash, e.g. "/a/b/c.jpg" gives
            // "/a/b"; a path with no slash makes substring throw, and the catch below swallows it
            // without writing or calling the listener.
            String fileDirPath = path.substring(0, path.lastIndexOf("/"));
            File fileDir = new File(fileDirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(path);
            if (file.exists()) {
                // Any old file is removed first so the write starts from an empty file.
                file.delete();
            }
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            LogUtil.i("FileManager", "图片保存成功:" + path);
            // The listener runs only after a successful write and flush; on any exception it is
            // not called.
            listener.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 对Bitmap进行压缩
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // 100不进行压缩,
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // First pass at full quality, used to measure the size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        LogUtil.i(TAG, "压缩前:" + out.toByteArray().length);

        // Integer division: 1,048,576 bytes gives 1024, which is not over the limit, so the
        // quality-100 bytes are kept; 1,049,600 bytes gives 1025 and triggers a second pass at
        // quality 50 into the cleared stream.
        if (out.toByteArray().length / 1024 > 1024) {
            // 1M=1024
            out.reset();// 清空out
            // 3 第二个参数压缩后存到哪里, 4. 可以输入压缩到哪个百分比
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        LogUtil.i(TAG, "压缩后:" + out.toByteArray().length);
        return out.toByteArray();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
