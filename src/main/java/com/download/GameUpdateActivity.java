/*
 * Full-screen update dialog that downloads an APK from the URL in its intent and offers to install
 * it. onCreate starts a DownloadManager task and registers for EventBus events: progress events
 * are only stored in curResult, and a 100 ms timer draws the latest one into the dialog and a
 * progress notification. A second timer acts as a watchdog, opening a network-settings dialog when
 * no progress event has arrived for 20 seconds. A success event triggers installation exactly once
 * and shows an install button. A failure event shows a retry button. onDestroy stops both timers,
 * unregisters, and removes the notifications.
 */
package com.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.util.ZipUtil;
import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.download.DownloadManager;
import wx.game.sdk.plugin.utils.download.EventBusUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GameUpdateActivity extends Activity {
    public static final String TAG = "GameUpdateActivity";
    private String downloadVersionName = "";
    private String downloadUrl = "";
    public static String INTENT_URL = "update_url";
    public static String VERSION_NAME = "VERSION_NAME";
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvSpeed;
    private Button btnInstall;
    private Button btnRetry;
    private LinearLayout contentView;
    private AlertDialog networkHintDialog;//网络提示
    private Timer timer;
    private Timer progressTimer;
    private NotificationManager manager;
    /**
     * One fixed id, so every progress update replaces the same notification instead of adding new
     * ones.
     */
    private int notificationId = 10001;
    private Notification.Builder notificationBuild;
    /**
     * Time of the last "network unavailable" toast, used with HINT_TIME to throttle repeats.
     */
    private long hintTime = 0;
    public static int HINT_TIME = 5 * 1000;//5s
    /**
     * Set on the first success event; it blocks a second install and silences the watchdog.
     */
    private boolean isSendInstallApk;
    /**
     * Latest progress event, written on the UI thread by downloadResult and read there by the
     * progress timer; null until the first event.
     */
    private EventBusUtil.DownloadResult curResult;
    /**
     * Time of the last progress event, or of the last watchdog prompt; the watchdog measures the
     * 20 second silence from this value.
     */
    private long lastTime;
    private View mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = ResourceUtil.inflateViewByXML(this, "game_dialog_update");
        setContentView(mainView);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        tvProgress = getViewById("game_tv_progress");
        progressBar = getViewById("game_progressBar");
        // Progress is in thousandths; the notification bar uses the same 1000 scale.
        progressBar.setMax(1000);
        btnInstall = getViewById("game_btn_install");
        btnRetry = getViewById("game_btn_retry");
        // Both buttons stay hidden until a result arrives; setViewHeight chooses the dialog height
        // from their visibility.
        btnInstall.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        tvSpeed = getViewById("game_tv_speed");
        contentView = getViewById("game_ll_main");
        downloadUrl = getIntent().getStringExtra(INTENT_URL);
        downloadVersionName = getIntent().getStringExtra(VERSION_NAME);
        // A missing or non-network URL finishes at once, before timers, the notification builder
        // or EventBus are set up, so onDestroy checks the timers for null.
        if (!TextUtils.isEmpty(downloadUrl) && URLUtil.isNetworkUrl(downloadUrl)) {
            Log.i(TAG, "下载的文件地址: " + downloadUrl);
            // Built once and reused; showNetConnectHint only shows it when it is not already
            // showing.
            networkHintDialog = new AlertDialog.Builder
                    (this, AlertDialog.THEME_HOLO_LIGHT).setTitle("网络设置提示")
                    .setMessage("网络连接不可用,是否进行设置?")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // Daemon timer whose first check runs after 20 s and then every 500 ms. With a last
            // event at t=0 the prompt appears near t=20 s; resetting lastTime then delays the next
            // prompt to about t=40 s unless progress resumes.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - lastTime > 20 * 1000 && !isSendInstallApk) {
                        lastTime = System.currentTimeMillis();//为了只提示1次
                        // The timer runs on its own thread, so view changes are posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvSpeed.setText("0KB/S");
                                showNetConnectHint();
                            }
                        });
                    }
                }
            }, 20 * 1000, 500);
            // Redraws at most every 100 ms no matter how often progress events arrive; the first
            // ticks see a null curResult and draw nothing.
            progressTimer = new Timer(true);
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI(curResult);
                        }
                    });

                }
            }, 100, 100);
            // Must come before the first progress redraw, because notificationNotify uses
            // notificationBuild; runnables posted by the timer cannot run until onCreate returns.
            createNotify();//创建通知
            EventBus.getDefault().register(this);//开始下载前注册，才收得到很快结束的下载的结果
            startDownload(downloadUrl, downloadVersionName);
            setViewHeight();
        } else {
            finish();
        }
    }

    private void updateUI(EventBusUtil.DownloadResult downloadResult) {
        // isDestroyed guards against a redraw posted just before the activity was torn down.
        if (downloadResult == null || isDestroyed()) {
            return;
        }
        notificationNotify(downloadResult.getTotalLength(), downloadResult.getContentLength(), downloadResult.getProgress());
        tvSpeed.setText(downloadResult.getSpeed());
    }

    private void startDownload(String downloadUrl, String downloadVersionName) {
        // For a version name "1.2" this gives "game_update_1.2.apk"; a null extra becomes the text
        // "null" in the name.
        String fileName = "game_update_" + downloadVersionName + ".apk";
        File downloadFiles = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // isDirectory is false for a missing path, so the folder is created when it does not yet
        // exist.
        if (downloadFiles != null && !downloadFiles.isDirectory()) {
            downloadFiles.mkdirs();//创建目录
        }
        DownloadManager.getInstance().startTask(downloadUrl, fileName);
        // Starts the watchdog's 20 second window from the moment the download begins.
        lastTime = System.currentTimeMillis();
    }


    /**
     * Left empty so the back key cannot close the dialog while the update is running.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 安装apk
     *
     * @param downloadFile  下载完成的apk文件
     * @param isAutoInstall 是否立即发起安装
     */
    private void installApk(final File downloadFile, boolean isAutoInstall) {
        if (timer != null) {
            timer.cancel();//下载完成，停止网络监测定时器
            timer.purge();
        }
        // If the file is gone, nothing is shown and no install button appears.
        if (downloadFile.exists()) {
            Toast.makeText(GameUpdateActivity.this, "下载完成,请安装", Toast.LENGTH_LONG).show();
            // The success handler passes true; the button lets the user reopen the installer after
            // dismissing it.
            if (isAutoInstall) {
                ApkUtils.installApk(this, downloadFile);
            }
            btnInstall.setVisibility(View.VISIBLE);
            setViewHeight();
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApkUtils.installApk(GameUpdateActivity.this, downloadFile);
                }
            });
        }
    }

    private void notificationNotify(Long totalFileSize, Long downloadSize, int progress) {
        // The text shows downloaded and total sizes, while the bar and notification use the 0 to
        // 1000 progress.
        tvProgress.setText(DownloadManager.createDownloadLength(totalFileSize, downloadSize));
        progressBar.setProgress(progress);
        String desc = ZipUtil.createPlan(progress, 1000);
        if (!TextUtils.isEmpty(desc)) {
            notificationBuild.setContentText(desc);
        }
        notificationBuild.setProgress(1000, progress, false);
        // Notification.Builder.build() exists from API 16; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            manager.notify(notificationId, notificationBuild.build());
        } else {
            manager.notify(notificationId, notificationBuild.getNotification());
        }
    }

    private void showNetConnectHint() {
        if (!networkHintDialog.isShowing()) {
            networkHintDialog.show();
        }
    }

    /**
     * Delivered on a background thread and moved to the UI thread, so curResult is only written
     * where the progress timer reads it; refreshing lastTime here keeps the watchdog quiet.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void downloadResult(final EventBusUtil.DownloadResult downloadResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUpdateActivity.this.curResult = downloadResult;
                lastTime = System.currentTimeMillis();//下载回调正常
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFile(EventBusUtil.DownloadFileSuccess downloadSuccess) {
        // The flag also makes the watchdog condition false, so no network prompt appears after the
        // download completes.
        if (!isSendInstallApk) {//防止重复安装
            isSendInstallApk = true;
            installApk(downloadSuccess.getFile(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadFail(EventBusUtil.DownloadFail downloadFail) {
        Toast.makeText(GameUpdateActivity.this, "下载失败,请重试", Toast.LENGTH_SHORT).show();
        btnRetry.setVisibility(View.VISIBLE);
        setViewHeight();
        // The listener is replaced on each failure; restarting hides the button and shrinks the
        // dialog back to its base height.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().restartTask();
                btnRetry.setVisibility(View.INVISIBLE);
                setViewHeight();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkConnectChange(EventBusUtil.NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent.isConnect()) {
            if (networkHintDialog.isShowing()) {
                networkHintDialog.dismiss();
            }
        } else {
            // Each disconnect event reopens the dialog, but the toast is limited to one per
            // HINT_TIME; events at 0, 3 and 6 seconds give toasts at 0 and 6 seconds.
            tvSpeed.setText("0KB/S");//网络不可用
            showNetConnectHint();
            if (System.currentTimeMillis() - hintTime > HINT_TIME) {
                Toast.makeText(GameUpdateActivity.this, "当前网络不可用，请前往设置", Toast.LENGTH_SHORT).show();
                hintTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with a ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getViewById(String resName) {
        return (T) mainView.findViewById(ResourceUtil.getId(this, resName));
    }


    /**
     * 获得app的名称
     *
     * @return 应用名名称
     */
    public String getAppName() {
        // Any failure returns an empty string, which leaves the notification title as just
        // ":游戏更新".
        try {
            PackageManager packageManager = this.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(this.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered; the check avoids EventBus's error on registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the progress notification along with any other notifications this app has
        // posted.
        manager.cancelAll();
        if (timer != null) {
            timer.cancel();//停止网络监测定时器
            timer.purge();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Width is always 350 dp; the height grows from 120 dp to 180 dp while either button is
     * visible, to make room for it.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ApkUtils.dip2px(this, 350);
        if (btnRetry.getVisibility() == View.VISIBLE || btnInstall.getVisibility() == View.VISIBLE) {
            layoutParams.height = ApkUtils.dip2px(this, 180);
        } else {
            layoutParams.height = ApkUtils.dip2px(this, 120);
        }
        contentView.setLayoutParams(layoutParams);
    }


    private void createNotify() {
        int icon = ResourceUtil.getDrawableId(this, "jhyy_game_app_icon");
        Intent displayIntent = new Intent(this, GameUpdateActivity.class);
        // Tapping the notification reopens this activity; FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, displayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuild = new Notification.Builder(GameUpdateActivity.this);
        // From Android O a notification needs a channel; IMPORTANCE_LOW posts it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//AndroidO
            NotificationChannel notificationChannel = new NotificationChannel("GAME_UPDATE", "game_update", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
            notificationBuild.setChannelId("GAME_UPDATE");
        }
        notificationBuild.setContentText("下载通知")
                .setContentTitle(getAppName() + ":游戏更新")
                .setSmallIcon(icon).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)//点击图标的时候自动消失
                .setProgress(1000, 0, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuild.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }
}
