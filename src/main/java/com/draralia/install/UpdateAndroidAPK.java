/*
 * Downloads an APK from a configurable URL on a background thread into an app-owned directory,
 * then hands it to the system package installer. The constructor picks the save directory and
 * checkUpdateInfo sets the URL and message. The download Runnable streams into UpdateRelease.apk,
 * updates the shared progress field and posts DOWN_OVER or DOWN_ERR to a Handler. The Handler
 * either calls installApk or counts errors, and on the third error reports to native code through
 * ExecuteGameFunc. The URL must be set before the runnable starts, because apkUrl is only read
 * when it runs.
 */
package com.draralia.install;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.base.GameActivityBase;
import com.cymezo.content.FileProvider;
import com.draralia.utils.ExecuteGameFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAndroidAPK {

	private Context mContext;

	private ProgressBar mProgress;

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERR = 3;
	private String updateMsg = "有最新的更新包，请下载！";

	private Dialog noticeDialog;

	private Dialog downloadDialog;

	/* 保存文件夹路径 */
	private static String savePath = "/sdcard/UpdateRelease/";

	/* apk名字路径 */
	private static String saveFileName = savePath + "UpdateRelease.apk";

	/* apk下载地址 */
	private String apkUrl = "http://updates.example/buyu.apk";

	private Thread downLoadThread;

	private boolean interceptFlag = false;

	private String tital = "游戏版本更新";

	private int progress;

	private int downErrNum = 0;

	public UpdateAndroidAPK(Context context) {
		this.mContext = context;
		// Tries app-specific directories in order: external Downloads, external DCIM, external
		// cache, then internal cache. Each step runs only if the previous result is null or does
		// not exist. Both paths are static, so the last constructed instance decides where every
		// instance saves.
		File saveFileDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (saveFileDir == null || !saveFileDir.exists()) {
			saveFileDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		}
		if (saveFileDir == null || !saveFileDir.exists()) {
			saveFileDir = mContext.getExternalCacheDir();
		}
		if (saveFileDir == null || !saveFileDir.exists()) {
			saveFileDir = mContext.getCacheDir();
		}
		savePath =saveFileDir.getAbsolutePath()+"/";
		saveFileName = saveFileDir.getAbsolutePath()+"/UpdateRelease.apk";
	}
	
	/**
	 * Last percentage computed by the download thread.
	 */
	public int getProgress() {
		return progress;
	}
	
	public void checkUpdateInfo(String url, String msg) {
		this.apkUrl = url;
		this.updateMsg = msg;
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connect and read each time out after 8 seconds, and a timeout throws into the
				// catch below, which posts DOWN_ERR.
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				// mkdir creates only the last directory level, so the parent must already exist.
				if (!file.exists()) {
					file.mkdir();
				}
				File ApkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024 * 1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Example: with length 4,000,000 and count 1,000,000, progress becomes 25.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 被中断时停止下载

				fos.close();
				is.close();
			} catch (Exception e) {
				Log.e("downErr",String.valueOf(e.getMessage()));
				e.printStackTrace();
				// Any exception, whether a bad URL, a timeout or a write failure, ends up here.
				mHandler.sendEmptyMessage(DOWN_ERR);
			}
		}
	};

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction needs a thread with a Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			case DOWN_ERR:// 错误处理
				// First and second errors store the same URL and message again and raise the count
				// to 1, then 2. The third resets the count to 0 and calls nativeOnApkDownErr with
				// "error".
				if (downErrNum < 2) {
					checkUpdateInfo(apkUrl, updateMsg);
					downErrNum++;
				} else {
					downErrNum = 0;
					try {
						ExecuteGameFunc.SDKCall("nativeOnApkDownErr","error");
					} catch (Exception e) {
						Log.d("UpdateAndroidAPK", "nativeOnApkDownErr: Error:"+e.getMessage());
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public void installApk() {
		File apkfile;
		String pkgName;
		try {
			apkfile = new File(saveFileName);
			pkgName = GameActivityBase.getInstance().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Uri uri = Uri.fromFile(apkfile);
		Intent intent = null;
		try {
			// Before Android 7.0 a file URI with ACTION_VIEW is used. From 7.0 on, a content URI
			// is built through the provider whose authority is the package name plus
			// ".fileProvider", and it is sent with ACTION_INSTALL_PACKAGE.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				//Android 7.0 以前
				uri = Uri.fromFile(apkfile);
				intent = new Intent(Intent.ACTION_VIEW);
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				//Android 7.0 ~ Android 8.0 之前
				uri = FileProvider.getUriForFile(mContext, pkgName + ".fileProvider", apkfile);
				intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			} else {
				uri = FileProvider.getUriForFile(mContext, pkgName + ".fileProvider", apkfile);
				intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			}
		} catch (Exception e) {
			// If building the content URI throws, this falls back to the plain file URI with
			// ACTION_VIEW.
			uri = Uri.fromFile(apkfile);
			intent = new Intent(Intent.ACTION_VIEW);
		}
		try {
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is needed because mContext may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Lets the installer read the content URI built above.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
