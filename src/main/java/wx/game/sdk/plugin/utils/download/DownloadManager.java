package wx.game.sdk.plugin.utils.download;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wx.game.sdk.plugin.controller.AppLifeManager;
import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 在后台线程中把 URL 下载到 getExternalFilesDir(DOWNLOADS) 下的文件，
 * 进度、成功与失败通过 EventBus 发出（EventBusUtil 中的事件）。
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "sdk-download");
        thread.setDaemon(true);
        return thread;
    });

    private String lastUrl;
    private File lastFile;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 下载到 getExternalFilesDir(DOWNLOADS) 下名为 name 的文件。
     */
    public void startTask(Context context, final String url, String name) {
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            LogUtil.w(TAG, "下载目录不可用");
            EventBus.getDefault().post(new EventBusUtil.DownloadFail());
            return;
        }
        startTask(url, new File(dir, name));
    }

    /**
     * 同上，Context 取当前最上层的 Activity。
     */
    public void startTask(String url, String name) {
        WeakReference<Activity> top = AppLifeManager.INSTANCE.getTopActivityWeak();
        startTask(top == null ? null : top.get(), url, name);
    }

    public synchronized void startTask(final String url, final File file) {
        lastUrl = url;
        lastFile = file;
        executor.execute(() -> download(url, file));
    }

    /**
     * 重新下载上一次的任务。
     */
    public synchronized void restartTask() {
        if (lastUrl != null) {
            startTask(lastUrl, lastFile);
        }
    }

    /**
     * 已下载/总大小的文字，如 "1.25MB/20.00MB"；总大小未知时只显示已下载大小。
     */
    public static String createDownloadLength(Long totalLength, Long contentLength) {
        String done = toMB(contentLength);
        return totalLength == null || totalLength <= 0 ? done : done + "/" + toMB(totalLength);
    }

    private static String toMB(Long length) {
        return String.format(Locale.US, "%.2fMB", (length == null ? 0 : length) / 1024f / 1024f);
    }

    private void download(String url, File file) {
        LogUtil.i(TAG, "开始下载 " + url + " -> " + file);
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(20 * 1000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            long lastTime = SystemClock.elapsedRealtime();
            long lastDone = 0;
            String speed = "0KB/S";
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTime >= 500) {
                        speed = (done - lastDone) * 1000 / (now - lastTime) / 1024 + "KB/S";
                        lastTime = now;
                        lastDone = done;
                        post(total, done, speed);
                    }
                }
            }
            post(total > 0 ? total : done, done, speed);
            if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                throw new IOException("无法写入 " + file);
            }
            LogUtil.i(TAG, "下载完成 " + file);
            EventBus.getDefault().post(new EventBusUtil.DownloadFileSuccess(file));
        } catch (Exception e) {
            LogUtil.w(TAG, "下载失败 " + e);
            tmp.delete();
            EventBus.getDefault().post(new EventBusUtil.DownloadFail());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(long total, long done, String speed) {
        int progress = total > 0 ? (int) (done * 1000 / total) : 0;
        EventBus.getDefault().post(new EventBusUtil.DownloadResult(total, done, progress, speed));
    }
}
