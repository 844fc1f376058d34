/*
 * Runs one download of a resource URL, passed as an intent extra, into the app's files directory
 * and keeps the user on this screen until it succeeds. A missing or invalid URL finishes the
 * activity at once. Progress, success, failure and network events arrive through EventBus on the
 * main thread. A failure shows a retry button that restarts the task, and success shows a toast
 * and finishes once.
 */
package com.download;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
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

/**
 * 下载游戏资源文件到应用的 files 目录，界面显示进度与速度，失败时可重试。
 */
public class GameResourceActivity extends Activity {
    public static final String TAG = "GameResourceActivity";
    public static String INTENT_URL = "resource_url";
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvSpeed;
    private Button btnRetry;
    private View mainView;
    private final NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
    /**
     * Guards against repeated success events, so the toast and finish happen only once.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(INTENT_URL);
        // Returns before any registration, which is why onDestroy checks isRegistered.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            finish();
            return;
        }
        mainView = ResourceUtil.inflateViewByXML(this, "game_res_update_activity");
        setContentView(mainView);
        TextView tvTitle = getViewById("game_title");
        tvTitle.setText("游戏资源更新");
        progressBar = getViewById("game_progressBar");
        // The bar runs from 0 to 1000, and progress from events is read on the same scale, so 456
        // shows as 45.6%.
        progressBar.setMax(1000);
        tvProgress = getViewById("game_tv_progress");
        tvSpeed = getViewById("game_tv_speed");
        btnRetry = getViewById("game_btn_retry");
        btnRetry.setVisibility(View.INVISIBLE);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRetry.setVisibility(View.INVISIBLE);
                // The button is hidden again first, so it reappears only on the next failure
                // event.
                DownloadManager.getInstance().restartTask();
            }
        });
        EventBus.getDefault().register(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        File file = new File(getFilesDir(), URLUtil.guessFileName(url, null, null));
        Logger.i(TAG, "下载的资源地址: " + url + " -> " + file);
        // Started after both registrations, so early progress or failure events already have a
        // subscriber.
        DownloadManager.getInstance().startTask(url, file);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadResult(EventBusUtil.DownloadResult result) {
        progressBar.setProgress(result.getProgress());
        tvProgress.setText(DownloadManager.createDownloadLength(result.getTotalLength(), result.getContentLength())
                + "  " + ZipUtil.createPlan(result.getProgress(), 1000));
        tvSpeed.setText(result.getSpeed());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFile(EventBusUtil.DownloadFileSuccess event) {
        if (finished) return;
        finished = true;
        Toast.makeText(this, "资源下载完成", Toast.LENGTH_LONG).show();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadFail(EventBusUtil.DownloadFail event) {
        Toast.makeText(this, "下载失败,请重试", Toast.LENGTH_SHORT).show();
        btnRetry.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkConnectChange(EventBusUtil.NetworkChangeEvent event) {
        // Only a lost connection is handled; a reconnect leaves the screen unchanged.
        if (!event.isConnect()) {
            tvSpeed.setText("0KB/S");
            Toast.makeText(this, "当前网络不可用，请前往设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both were registered together, so both are undone together; the invalid-URL path
        // registered neither.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            unregisterReceiver(receiver);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getViewById(String resName) {
        return (T) mainView.findViewById(ResourceUtil.getId(this, resName));
    }
}
