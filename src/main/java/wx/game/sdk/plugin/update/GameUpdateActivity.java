/*
 * Shows a download screen for a game update APK, starts the download through DownloadManager and
 * offers installation once the file arrives. Progress comes in as EventBus events that only store
 * the latest result on the UI thread; a 100 ms timer then draws that result into the progress bar,
 * text views and notification. A second timer watches the time since the last result and, after 20
 * s of silence, shows a dialog pointing to Wi-Fi settings, as does a disconnect event from the
 * receiver registered in onStart. onDestroy tears down the notification, the receiver, both timers
 * and the EventBus subscription.
 */
package wx.game.sdk.plugin.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import wx.game.sdk.plugin.R2;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.download.DownloadManager;
import wx.game.sdk.plugin.utils.download.EventBusUtil;

public class GameUpdateActivity extends Activity {
    public static final  String TAG           = "GameUpdateActivity";
    /**
     * Intent extra keys read in onCreate; a missing or non-network URL closes the screen at once.
     */
    public static String INTENT_URL     = "update_url";
    public static String VERSION_NAME   = "VERSION_NAME";
    private        View mainView;
    private TextView    tvProgress;
    private TextView    tvSpeed;
    private ProgressBar progressBar;

    private Button btnInstall;

    private Timer timer;
    /**
     * Time of the last download result, written on the UI thread and read by the watchdog thread;
     * it starts at 0, so the first check at 20 s shows the hint unless a result has arrived by
     * then.
     */
    private long  lastTime;

    /**
     * Latest progress snapshot, replaced on each event; while it is null updateUI draws nothing.
     */
    private EventBusUtil.DownloadResult curResult;
    private Timer                       uiTimer;

    /**
     * Once set, it also silences the stall watchdog, so a finished download never raises the
     * network hint.
     */
    private boolean     isSendInstallApk;// 用于防止重复处理下载完成
    private AlertDialog networkHintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_update1);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(mainView);
        tvProgress = getViewById(R2.id.lq_tv_progress);
        progressBar = getViewById(R2.id.lq_progressBar);
        // The bar runs from 0 to 1000 and the result's progress goes into it unchanged, so a
        // progress of 500 shows the bar half full.
        progressBar.setMax(1000);
        btnInstall = getViewById(R2.id.wx_btn_install);
        // Stays hidden until installApk finds the downloaded file.
        btnInstall.setVisibility(View.INVISIBLE);
        tvSpeed = getViewById(R2.id.wx_tv_speed);

        // Created before the URL check, so an early finish still reaches onDestroy, which destroys
        // it.
        GameUpdateNotifyHelper.createNotify(this);

        String url = getIntent().getStringExtra(INTENT_URL);
        String versionName = getIntent().getStringExtra(VERSION_NAME);
        // Returning here leaves both timers null, which is why onDestroy null-checks them.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            finish();
            return;
        }

        Log.i(TAG, ResourceUtil.getString(R2.string.wx_download_file) + url);
        networkHintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(ResourceUtil.getString(R2.string.wx_net_setting_hint))
                .setMessage(ResourceUtil.getString(R2.string.wx_net_setting_hint2))
                .setPositiveButton(ResourceUtil.getString(R2.string.wx_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameUpdateActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResourceUtil.getString(R2.string.wx_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        // 心跳包检测, 达到20s没速度检测到则显示网络异常
        timer = new Timer(true);
        // First check after 20 s, then every 500 ms; resetting lastTime when the hint is shown
        // means it is raised again at most once per further 20 s without results.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastTime) > 20 * 1000 && !isSendInstallApk) {
                    lastTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSpeed.setText("0KB/S");
                            showNetConnectHint();
                        }
                    });
                }
            }
        }, 1000 * 20, 500);

        // 每隔0.1s更新ui
        uiTimer = new Timer(true);
        // Drawing from curResult instead of on each event caps screen and notification updates at
        // ten a second, however fast events arrive.
        uiTimer.schedule(new TimerTask() {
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

        // 开启下载
        EventBus.getDefault().register(this);// 开始下载前注册，才收得到很快结束的下载的结果
        startDownload(url, versionName);

    }


    private void updateUI(EventBusUtil.DownloadResult result) {
        // An update queued before onDestroy must not post the cancelled notification again.
        if (result == null || isDestroyed()) {
            return;
        }
        notificationNotify(result.getTotalLength(), result.getContentLength(), result.getProgress());
        tvSpeed.setText(result.getSpeed());
    }

    private void startDownload(String url, String versionName) {
        // For a versionName of 1.2 the file is game_update_1.2.apk; a missing extra gives
        // game_update_null.apk.
        String name = "game_update_" + versionName + ".apk";
        File downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!downloadPath.exists()) {
            //noinspection ResultOfMethodCallIgnored
            downloadPath.mkdirs();
        }
        DownloadManager.getInstance().startTask(this, url, name);
    }

    /**
     * Does nothing if the file is missing; otherwise it shows a toast, optionally opens the
     * installer, and leaves the install button wired to the same file for later attempts.
     */
    private void installApk(final File file, boolean installImmediately) {
        if (file.exists()) {
            Toast.makeText(this, "下载完成,请安装", Toast.LENGTH_LONG).show();
            if (installImmediately) {
                AppUtil.installApk(this, file);
            }
            btnInstall.setVisibility(View.VISIBLE);
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.installApk(GameUpdateActivity.this, file);
                }
            });
        }

    }

    /**
     * Writes the length text and progress to the screen and mirrors the progress into the
     * notification.
     */
    private void notificationNotify(Long totalLength, Long contentLength, int progress) {
        tvProgress.setText(DownloadManager.createDownloadLength(totalLength, contentLength));
        progressBar.setProgress(progress);
        GameUpdateNotifyHelper.updateProgress(progress);
    }

    /**
     * Checked so repeated stall or disconnect signals do not show the dialog again while it is
     * open.
     */
    private void showNetConnectHint() {
        if (!networkHintDialog.isShowing()) {
            networkHintDialog.show();
        }
    }


    /**
     * Runs on an EventBus background thread and only hops to the UI thread to store the result and
     * refresh lastTime; drawing is left to uiTimer.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void downloadResult(final EventBusUtil.DownloadResult result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curResult = result;
                lastTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 接收下载成功的命令
     *
     * @param event 下载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFile(EventBusUtil.DownloadFileSuccess event) {
        if (!isSendInstallApk) {
            isSendInstallApk = true;
            installApk(event.getFile(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkConnectChange(EventBusUtil.NetworkChangeEvent event) {
        // Reconnecting only hides the hint; nothing else happens here.
        if (event.isConnect()) {
            if (networkHintDialog.isShowing()) {
                networkHintDialog.dismiss();
            }
        } else {
            tvSpeed.setText("0KB/S");
            showNetConnectHint();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getViewById(String id) {
        return (T) mainView.findViewById(ResourceUtil.getId(this, id));
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkConnectChangedReceiver.registerReceiver(this);
        // onStart runs right after onCreate has registered and again after each return from
        // another screen such as Wi-Fi settings; EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameUpdateNotifyHelper.destroy();
        NetworkConnectChangedReceiver.unRegisterReceiver(this);

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (uiTimer != null) {
            uiTimer.cancel();
            uiTimer.purge();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Left empty so the back key cannot close the screen while the update runs.
     */
    @Override
    public void onBackPressed() {

    }
}
