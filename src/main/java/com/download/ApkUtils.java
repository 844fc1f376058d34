/*
 * Helpers for update downloads: launching the system installer for a downloaded APK, wiping the
 * app's external Downloads folder, and converting dp to pixels. installApk reports failure in two
 * ways, a Toast for a missing file and a sticky EventBus ApkInstallFail event for both a missing
 * file and any thrown exception. The delete helpers recurse into each other: delAllFile empties a
 * directory by calling delFolder on each subdirectory, and delFolder empties its folder again
 * before removing it.
 */
package com.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.cymezo.content.FileProvider;
import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.utils.download.EventBusUtil;

import java.io.File;

public class ApkUtils {
    /**
     * apk文件的MIME类型
     */
    public static final String INSTALL_APK_DATA = "application/vnd.android.package-archive";


    /**
     * 安装app
     *
     * @param context context
     * @param file    apk文件
     * @return 是否已发起安装
     */
    public static boolean installApk(Context context, File file) {
        // Stays false unless startActivity returns without throwing, so true only means the
        // installer was asked to open, not that installation succeeded.
        boolean isInstall = false;
        try {
            if (file.exists() && file.isFile()) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                    install.setDataAndType(Uri.fromFile(file), INSTALL_APK_DATA);
                }else{
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                    context.grantUriPermission(context.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(apkUri, INSTALL_APK_DATA);
                }
                context.startActivity(install);
                isInstall = true;
            } else {
                Toast.makeText(context, "无法安装应用", Toast.LENGTH_SHORT).show();
                // Sticky, so a subscriber that registers after this call still receives the
                // failure event.
                EventBus.getDefault().postSticky(new EventBusUtil.ApkInstallFail());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().postSticky(new EventBusUtil.ApkInstallFail());
        }
        return isInstall;
    }

    /**
     * 删除下载目录下所有文件
     */
    public static void deleteDownloadApks(Context context) {
        // Can be null when external storage is unavailable, which the next check handles by doing
        // nothing.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && file.exists() && file.isDirectory()) {
            delAllFile(file.getAbsolutePath());//删除完里面所有内容
        }
    }


    /**
     * 删除指定文件夹下所有文件
     */
    public static void delAllFile(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                return;
            }
            if (!dir.isDirectory()) {
                return;
            }
            // Null when the directory cannot be read; an empty directory also returns here.
            String[] tempList = dir.list();
            if (tempList == null || tempList.length <= 0) {
                return;
            }
            File temp;
            for (String aTempList : tempList) {
                // Avoids a doubled separator when the caller's path already ends with one.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + aTempList);
                } else {
                    temp = new File(path + File.separator + aTempList);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    // A subdirectory is emptied here and then emptied again inside delFolder
                    // before it is removed, so nested trees are cleared depth first.
                    delAllFile(path + "/" + aTempList);//先删除文件夹里面的文件
                    delFolder(path + "/" + aTempList);//再删除空文件夹
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dp 转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 350
        // dp at density 2.0 gives 700.5, stored as 700; 120 dp at density 2.75 gives 330.5, stored
        // as 330.
        return (int) (dpValue * scale + 0.5f);
    }
}
