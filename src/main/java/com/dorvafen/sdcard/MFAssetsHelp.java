/*
 * Chooses a storage directory by comparing the total filesystem size that StatFs reports for
 * several candidate paths. It also reads and writes the system clipboard and reports the device
 * model and the WebView user agent. Storage candidates come from environment variables, from
 * DevMountInfo and from the app's external files directories, and a path that cannot be measured
 * counts as zero bytes. A clipboard read runs on the UI thread and sends its text to the Unity
 * object "SDKCallBack" through "OnPasteboardCB".
 */
package com.dorvafen.sdcard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class MFAssetsHelp {

    private static boolean isSDMounted = false;

    /**
     * Returns the external device path from DevMountInfo, or null when there is no instance or no
     * external entry. The result of getInternalInfo is not used.
     */
    public static String getExternalStorageDir() {
        DevMountInfo devMountInfo = DevMountInfo.getInstance();
        if (null == devMountInfo){
            return null;
        }
        devMountInfo.getInternalInfo();
        DevMountInfo.DevInfo externalInfo = devMountInfo.getExternalInfo();
        if (null != externalInfo){
            return externalInfo.getPath();
        }
        return null;
    }

	/*
     * 获取外部存储空间目录路径 判断当前是否有SD卡并返回SD卡的等效路径
     */
    public static String getSDCardName() {
        // Reset on every call and set only when the state equals MEDIA_MOUNTED; it does not affect
        // which path is returned.
        isSDMounted = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            isSDMounted = true;
        }
        //Card上的位置
        String environmentDirectory = System.getenv("EXTERNAL_STORAGE");
        String emulatedDirectory = System.getenv("SECONDARY_STORAGE");
        String etternalDir = getExternalStorageDir();
        long environmentDirectoryTotalMemory = getDirTotalMemory(environmentDirectory);
        long emulatedDirectoryTotalMemory = getDirTotalMemory(emulatedDirectory);
        long etternalDirTotalMemory = getDirTotalMemory(etternalDir);
        //选择SD卡内存更大的路径
        if (emulatedDirectoryTotalMemory > environmentDirectoryTotalMemory){
            //内置SD卡路径大于环境变量SD卡
            if (etternalDirTotalMemory > emulatedDirectoryTotalMemory){
                //外置存储路径大于内置SD卡路径
                return etternalDir;
            }
            return emulatedDirectory;
        }else {
            //环境变量SD卡大于内置SD卡
            if (etternalDirTotalMemory > environmentDirectoryTotalMemory){
                //外置存储路径大于环境变量SD卡路径
                return etternalDir;
            }
            // This can be null when EXTERNAL_STORAGE is unset and neither other path measures
            // larger.
            return environmentDirectory;
        }
    }

    /**
     * Picks the largest entry by total size. The comparison is strict and starts from 0, so the
     * first maximum wins a tie, and entries that measure 0 (null, or StatFs failed) are never
     * chosen. If nothing qualifies, it falls back to the environment-based overload.
     */
    public static String getSDCardName(Context context){
        File[] allSD = getExternalFilesDirs(context, "");
        if (allSD != null && allSD.length > 0) {
            long TotalMemory = 0;    // 最大路径
            int index = -1;
            for (int i = 0; i < allSD.length; i++) {
                if (allSD[i] == null) continue;
                long newTotalMemory = getDirTotalMemory(allSD[i].getPath());
                if (newTotalMemory > TotalMemory) {
                    TotalMemory = newTotalMemory;
                    index = i;
                }
            }
            if (index != -1) {
                return allSD[index].getPath();
            }
        }
        return MFAssetsHelp.getSDCardName();
    }


    /**
     * On KitKat and later, the platform array is returned as is and may hold null entries, which
     * the caller skips. Earlier versions always get a single-element array.
     */
    private static File[] getExternalFilesDirs(Context context, String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return context.getExternalFilesDirs(type);
        }
        File mkdir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mkdir = context.getExternalFilesDir(type);
        }
        if (mkdir == null) {
            mkdir = buildPath(Environment.getExternalStorageDirectory(), "Android", "data",
                    context.getPackageName(), "files", type);
        }
        return new File[]{mkdir};
    }

    /**
     * Joins the segments onto base and skips null segments. If base is null, the first segment
     * becomes the starting path.
     */
    private static File buildPath(File base, String... segments) {
        File cur = base;
        for (String segment : segments) {
            if (cur == null) {
                cur = new File(segment);
            } else if (segment != null) {
                cur = new File(cur, segment);
            }
        }
        return cur;
    }


    /**
     * Gives available bytes as available blocks times block size. Any exception, for example on a
     * path StatFs cannot read, yields 0, as does a null path.
     */
    public static long getDirFreeMemory(String dirPath) {
        if (dirPath == null) return 0;
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            StatFs statFs = new StatFs(dirPath);
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                long blockSize = statFs.getBlockSizeLong();
                long blocks = statFs.getAvailableBlocksLong();
                return blocks * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long blocks = statFs.getAvailableBlocks();
                // The older getters return int, but the values are stored as long first, so 4096 ×
                // 1,000,000 gives 4,096,000,000 without overflowing int.
                return blocks * blockSize;
            }

        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Same scheme as getDirFreeMemory but counts every block, available or not, so the result is
     * the filesystem's capacity rather than its free space.
     */
    public static long getDirTotalMemory(String dirPath) {
        if (dirPath == null) return 0;
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            StatFs statFs = new StatFs(dirPath);
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                return blockCount * blockSize;
            }
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            return blockCount * blockSize;
        } catch (Exception e) {
        }
        return 0;

    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    public static String getUserAgent(Activity activity) {
        return android.webkit.WebSettings.getDefaultUserAgent(activity);
    }

    public static void getPasteboard(final Activity activity)
    {
        // Clipboard access and the Unity callback run on the activity's UI thread, so this method
        // returns before the text is sent.
        activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    String PasteboardStr = "";
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
                        if(clipboardManager.hasPrimaryClip())
                        {
                            android.content.ClipData clipData = clipboardManager.getPrimaryClip();
                            for (int i = 0; i < clipData.getItemCount(); ++i) {
                                android.content.ClipData.Item item = clipData.getItemAt(i);
                                // The text of every clip item is appended with no separator.
                                PasteboardStr += item.coerceToText(activity);
                            }
                        }
                    }else{
                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
                        if(clipboardManager.hasText())
                            PasteboardStr = clipboardManager.getText().toString();
                    }
                    Log.i("rerfsf",PasteboardStr);
                    // The message is sent even when the clipboard is empty, in which case it
                    // carries an empty string.
                    UnityPlayer.UnitySendMessage("SDKCallBack","OnPasteboardCB",PasteboardStr);
                }
            });
    }

    public static void setPasteboard(Context context, String str) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the current primary clip with one plain-text item.
            android.content.ClipData clipData = android.content.ClipData.newPlainText("simple text", str); // 创建
            clipboardManager.setPrimaryClip(clipData); // 将clipData内容放到系统剪贴板里。
        }else{
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);
        }
    }
}
