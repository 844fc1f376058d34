/*
 * Facade that the game calls into: each public method hands off to a device, SDK, login, payment,
 * push, permission or logging helper, mostly in a single call. The constructor stores the
 * activity, which later calls use as the context for package queries, the battery broadcast,
 * starting update activities and SDK calls. Several of these methods return early when that
 * activity is null. Device metrics come back packed into an int or as JSON strings. SDK data
 * submissions are deferred by 100 ms through UIThread, and permission outcomes are pushed back
 * through PermissionHelper rather than returned.
 */
package com.cymezo.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.base.CutoutInfo;
import com.download.ApkUtils;
import com.download.GameResourceActivity;
import com.download.GameUpdateActivity;
import com.download.NetworkConnectChangedReceiver;
import com.draralia.install.UpdateAndroidAPK;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.UIThread;
import com.zenberix.PermissionHelper;
import com.zenberix.result.PermissionResult;
import com.valtano.ThirdPartyManager;
import com.valtano.collect.BugCollectManager;
import com.valtano.exit.ExitManager;
import com.valtano.login.LoginManager;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.PaymentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public  class Common {

	/// 权限申请响应码
	public static final int kInitPermissionRequestCode = 10086;

	private Activity mActivity = null;

	/// 更新APK
	private UpdateAndroidAPK ApkDown = null;
	/**
	 * Stores the activity that the context-based calls below rely on; nothing else is set up here.
	 */
	public Common(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 尝试获取指定的Application MetaData IntValue
	 *
	 * @param key 键
	 * @param defValue 默认值
	 */
	public final int tryGetApplicationMetaDataIntValue(String key, int defValue){
		return ThirdPartyManager.getInstance().tryGetApplicationMetaDataIntValue(key, defValue);
	}
	//尝试获取指定的Application MetaData StringValue
	public final String tryGetApplicationMetaDataStringValue(String key){
		return ThirdPartyManager.getInstance().tryGetApplicationMetaDataStringValue(key);
	}

	/// 获取设备的Mac地址。
	public final String getMacAddress(){
		return DeviceInfo.GetPhoneUUID();
	}

	/// <summary>
	/// 设备是否存在刘海屏、水滴屏等异型屏
	/// </summary>
	public final boolean hasCutout() {
		return CutoutInfo.hasCutout();
	}

	/// <summary>
	/// 获取设备的异型屏的信息，用Json格式描述的字符串
	/// </summary>
	public final String getCutoutInfo() {
		return CutoutInfo.getCutoutInfo();
	}

	/// <summary>
    /// 获取屏幕宽度像素大小。
    /// </summary>
    public final int getScreenWidth(){
		return CutoutInfo.getScreenWidth();
    }

    /// <summary>
    /// 获取屏幕高度像素大小。
    /// </summary>
    public final int getScreenHeight(){
		return CutoutInfo.getScreenHeight();
    }

	/// 获取游戏的唯一识别码。
	public final String getGameUDID(){
		// Prefers the SDK identifier when it is non-empty and falls back to the phone identifier
		// otherwise; the SDK value is read anew for the log, the test and the return.
		Log.i("getGameUDID","getGameUDID:"+DeviceInfo.getSdkUUid());
		if (!TextUtils.isEmpty(DeviceInfo.getSdkUUid())){
			return DeviceInfo.getSdkUUid();
		}else{
			return DeviceInfo.GetPhoneUUID();
		}
	}
	public final String getImei(){
		return DeviceInfo.GetPhoneUUID();
	}
	//  获取设备型号
	public final String getModel() {
		return DeviceInfo.GetPhoneName();
	}

	//  是否使用SDK平台的登录功能
	public final boolean IsUseSDKLogin() {
		Log.i("SDK","IsUseSDKLogin: "+ ThirdPartyManager.isHaveThirdPartyLogin());
		return ThirdPartyManager.isHaveThirdPartyLogin();
	}

	//  是否有第三方退出功能
	public final boolean isHaveThirdPartyExit() {
		return  ThirdPartyManager.isHaveThirdPartyExit();
	}

	//  获取游戏的ID
	public final int getAppId()
	{
		// Passes 80 as the default value for the appId meta-data lookup.
		return tryGetApplicationMetaDataIntValue("appId", 80);
	}

	//  获取游戏的渠道ID
	public final int getChannel()
	{
		return tryGetApplicationMetaDataIntValue("channelId", 0);
	}

	//  获取应用版本号
	public final int getAppVersion()
	{
		try {
			// From API 28 the long version code is cast to int, which keeps only its low 32 bits;
			// older releases read the int field directly. Any lookup failure yields 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				return ((int) mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).getLongVersionCode());
			} else {
				return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
			}
		}catch (Exception e){
			e.printStackTrace();
			return 0;
		}
	}

	public final int getMetaDataAppVersion()
	{
		// The key is looked up exactly as spelled here, so the manifest entry must use the same
		// spelling.
		return tryGetApplicationMetaDataIntValue("AppVerison", 0);
	}



	//  获取渠道名（未配置则返回渠道ID值）
	public final String getChannelName()
	{
		String strChannelName = tryGetApplicationMetaDataStringValue("channelName");
		// Only a null result falls back, so an empty name is kept; with no name and channelId 0
		// the result is "0".
		if(strChannelName == null)
		{
			strChannelName = String.valueOf(getChannel());
		}
		return strChannelName;
	}

	// 获取电池和网络状态。 high 16bit: 0-100电池百分比。 low 16bit: WIFI信号强度 0-4， 0代表不可用，1,2,3,4 依次增强。
	public final int getBatteryAndNetState() {
		// Battery starts at 79 and stays there unless both level and scale read positive.
		int battery = 79;
		int wifi_signal = 0;
		try {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver for the sticky battery broadcast just returns the last
			// battery intent, without keeping a listener.
			Intent batteryStatus = mActivity.registerReceiver(null, ifilter);
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			if (level > 0 && scale > 0) {
				// Integer percentage, e.g. level 45 of scale 200 gives 22.
				battery = (level * 100) / scale;
			}

			WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A null BSSID means no Wi-Fi connection and leaves the signal at 0; otherwise RSSI
			// maps onto levels 0 to 4.
			if(wifiInfo.getBSSID() != null) {
				wifi_signal = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
			}
			// Battery goes in the high 16 bits and the signal in the low ones, e.g. 50% with level
			// 3 gives 50 << 16 | 3 = 3276803. An exception anywhere returns 0, losing both values.
			return battery << 16 | wifi_signal;
		}catch(Exception e){}
		return 0;
	}

	///< 使用 Java 代码拷贝安装包的案例
	public final boolean copyStreamingAssets(String srcRelativePath, String destPath){
       return AssetsHelper.CopyAssets(mActivity, srcRelativePath, destPath);
	}
	public final byte[] loadStreamingAssets(String srcRelativePath){
		return AssetsHelper.LoadAssets(mActivity, srcRelativePath);
	}

	/**
	 * android版本自动更新
	 */
    public void UpdateAndroidAPK(String apkUrl) {
		// The URL must be non-empty and http or https. The update activity receives it together
		// with the version name read from NetworkConnectChangedReceiver.
		if (!TextUtils.isEmpty(apkUrl) && URLUtil.isNetworkUrl(apkUrl)) {
			Intent intent = new Intent(mActivity, GameUpdateActivity.class);
			intent.putExtra(GameUpdateActivity.INTENT_URL, apkUrl);
			intent.putExtra(GameUpdateActivity.VERSION_NAME,NetworkConnectChangedReceiver.getUpDateVersionName(mActivity));
			mActivity.startActivity(intent);
			return;
		}
		Log.e("UpdateAndroidAPK","   apkUrl  is not a valid address ");
    }

    /**
     * 后台下载更新游戏资源
     */
    public void UpdateGameResource(String downloadUrl) {
		// Only the scheme is checked here; a rejected URL is logged as a warning and no activity
		// starts.
		if(!URLUtil.isNetworkUrl(downloadUrl)) {
			Log.w("Common","UpdateGameResource  downloadUrl is not http or https");
			return;
		}else {
			Intent it = new Intent(mActivity, GameResourceActivity.class);
			it.putExtra(GameResourceActivity.INTENT_URL, downloadUrl);
			mActivity.startActivity(it);
		}
    }

    public int getProgress()
    {
        int progress = 0;
        // Reports 0 while ApkDown holds no updater, and InstallApk likewise does nothing then.
        if(ApkDown != null)
        {
            progress = ApkDown.getProgress();
        }
        return progress;
    }

    public void InstallApk()
    {
        if(ApkDown != null)
        {
            ApkDown.installApk();
        }
    }

	public void doLogin()
	{
		LoginManager.login();
	}

	public void doLoginQQ()
	{
		LoginManager.loginQQ();
	}

	public void doLoginWeChat()
	{
		LoginManager.loginWeixin();
	}

	public void doLoginVisitor()
	{
		LoginManager.loginVisitor();
	}

	public void doLogout()
	{
		LoginManager.logout();
	}

	public void doExit()
	{
		ExitManager.onExit();
	}

	public void pay(String playerId, int waresid,
							float productPrice,
							String orderId,
							String notifyurl, String paykey, String productName, String value, String serverIP
	)
	{
		// Bundles the order fields into a BuyInfo and hands it to the payment provider in one
		// call.
		BuyInfo buyInfo = new BuyInfo();
		buyInfo.orderId = orderId;
		buyInfo.productPrice = productPrice;
		buyInfo.notifyurl = notifyurl;
		buyInfo.waresid = waresid;
		buyInfo.playerId = playerId;
		buyInfo.productName = productName;
		buyInfo.paykey = paykey;
		buyInfo.value = value;
		buyInfo.serverIP = serverIP;
		PaymentManager.payByProvider(buyInfo);
	}

	public void CustomPay(String type,String playerId, int waresid,
						float productPrice,
						String orderId,
						String notifyurl, String paykey, String productName, String value, String serverIP
	)
	{
		BuyInfo buyInfo = new BuyInfo();
		buyInfo.orderId = orderId;
		buyInfo.productPrice = productPrice;
		buyInfo.notifyurl = notifyurl;
		buyInfo.waresid = waresid;
		buyInfo.playerId = playerId;
		buyInfo.productName = productName;
		buyInfo.paykey = paykey;
		buyInfo.value = value;
		buyInfo.serverIP = serverIP;

		 // The payment call receives the type plus the raw arguments.
		 PaymentManager.CustomPay(type,playerId,waresid,productPrice,orderId,notifyurl,paykey,productName,value,serverIP);
	}

	public void reportBI(String eventID, String jsonParams){
	}

    public String getUserName(){
        return "";
    }

	public final void submitExtraData(final String extraData){
		// The submission is deferred by 100 ms through UIThread, so it has not happened yet when
		// this method returns.
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				ThirdPartyManager.submitExtendData(extraData);
			}
		},100);
	}

	public void submitExtraData(HashMap<String,String> map){
		// The map is flattened with HashMap.toString, e.g. {level=5, vip=2}, with no guaranteed
		// entry order, and is sent with the same delay.
		final String Data =  map.toString();
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				ThirdPartyManager.submitExtendData(Data);
			}
		},100);
	}


	public final void restartApplication(){
		// A background thread starts the launch intent with CLEAR_TOP and then kills this process,
		// while the current activity finishes right away on the calling thread.
		new Thread() {
			public void run() {
				Intent i = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(i);

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		mActivity.finish();
	}

	public void ShowGameFloat(boolean isShow)
	{
		ThirdPartyManager.showSdkFloat(isShow);
	}

	public void SDKInit()
	{
		ThirdPartyManager.sdkInit(mActivity
		);
	}

	/*处理各种权限申请问题*/
	public void ApplyPermission(final String permission) {
		// Without an activity no request is made and no result reaches the game.
		if (mActivity == null)
			return;

		PermissionHelper.getInstance().init(mActivity)
				.applyPermission(permission)
				.setResult(new PermissionResult() {
					@Override
					public void result(List<PermissionResult.PermissionEntry> list) {
						// Only the entry for the requested permission is forwarded to the game,
						// together with its granted flag.
						for (PermissionResult.PermissionEntry item : list) {
							if (item.getPermission().equals(permission)) {
								PermissionHelper.CallUnityPermission(item.getPermission(), item.isResult());
							}
						}
					}
				});
	}

	public String GetLHParameter(){
		// With no stored rotation content, this returns a JSON object whose isLeft, hasNotch and
		// statusBarHeight are all 0, so the caller still gets parseable JSON.
		if (TextUtils.isEmpty(CutoutInfo.ScreenRotationContent)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("isLeft",0);
				jsonObject.put("hasNotch",0);
				jsonObject.put("statusBarHeight",0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
		return CutoutInfo.ScreenRotationContent;
	}

	/**
	 * 删除安装包
	 */
	public void DelInstallApk(){
		if (mActivity == null)
			return;

		ApkUtils.deleteDownloadApks(mActivity);
	}



	public void SdkUserBindPhone(){
		if (mActivity == null)
			return;

		ThirdPartyManager.SdkUserBindPhone(mActivity);
	}



	public void OpenTapTapMoment(){
		if (mActivity == null)
			return;

		ThirdPartyManager.openTapTapMoment(mActivity);
	}

	public void OpenUserCenter(){
		if (mActivity == null)
			return;

		ThirdPartyManager.openUserCenter(mActivity);
	}

    public void showUserCenter(){
        if (mActivity == null)
            return;
		// Makes the same SDK call as OpenUserCenter, with an extra debug log.
		Log.d("WXSDKWrapper", "openUserCenter:");
		ThirdPartyManager.openUserCenter(mActivity);
    }


	public void OpenUserServer(){
		if (mActivity == null)
			return;
		ThirdPartyManager.openUserServer(mActivity);
	}

	public void TapTapUpdateGame(){
		if (mActivity == null)
			return;

		ThirdPartyManager.tapTapUpdateGame(mActivity);
	}

	public String GetDeviceId(){
   		return   ThirdPartyManager.getSdkDeviceId();
	}

	public String GetClientInfo(){
		return   ThirdPartyManager.getSdkClientInfo();
	}



	/*----------------------------腾讯bugly日志------------------------------------*/
	public void InitBugLySdk(String appId,boolean isDebug) {
		BugCollectManager.initSdk(mActivity, appId, isDebug);
	}
	public void PrintDebug(String condition){
		// The Print methods map to the matching BugCollectManager log level; the three-argument
		// PrintError posts an exception instead.
		BugCollectManager.print(BugCollectManager.LogType.Debug,condition);
	}
	public void PrintInfo(String condition){
		BugCollectManager.print(BugCollectManager.LogType.Info,condition);
	}
	public void PrintWarn(String condition){
		BugCollectManager.print(BugCollectManager.LogType.Warning,condition);
	}
	public void PrintError(String condition){
		BugCollectManager.print(BugCollectManager.LogType.Error,condition);
	}
	public void PrintError(String condition,String msg,String stackTrace){
		BugCollectManager.postException(condition,msg,stackTrace);
	}
	/*----------------------------腾讯bugly日志------------------------------------*/


	/**
	 * 检测是否安装了壳
	 */
	public boolean GetHuGanBao(String packName){
		boolean installed = false;
		try {
			// Scans every installed package and returns true only for a non-system app whose name
			// matches packName exactly. Any failure, including a null packName, yields false.
			List<PackageInfo> pinfos = mActivity.getPackageManager().getInstalledPackages(0); //获取所有已安装程序的包信息
			for (PackageInfo pinfo : pinfos) {
				if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){//不显示系统应用程
					if(packName.equals(pinfo.packageName)){
						installed = true;
					}
				}
			}}catch (Exception e){
			Log.d("BeltaRa_MainActivity", "onCreate: 33333 ： "+e.toString());
		}
		return installed;
	}

	/*获取地区*/
    public String GetAppStoreRegion()
	{
		Log.d("","GetAppStoreRegion:"+ ThirdPartyManager.GetAppStoreRegion());
		return ThirdPartyManager.GetAppStoreRegion();
	}



	/**
	 * 语言
	 */
	public String GetSystemLanguage(){
		String country="";
		try {
			// Returns the locale's country code, such as CN, rather than a language code, or an
			// empty string if reading it fails.
			Locale locale = mActivity.getResources().getConfiguration().locale;
			country = locale.getCountry();
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.d("","GetSystemLanguage:"+country);
		return country;
	}



	/**
	 * 推送 年月日时 分秒
	 *
	 * @param identifier               请求标志符
	 * @param timeTitle                标题
	 * @param timeSubtitle             子标题
	 * @param timeBody                 内容
	 * @param timeRepeats              是否重复
	 * @param timeBadge                角标
	 * @param timeYear                 年
	 */
	public void AddLocalPush(String identifier,
							 String timeTitle,
							 String timeSubtitle,
							 String timeBody,
							 boolean timeRepeats,
							 int timeBadge,
							 int timeYear,
							 int timeMonth,
							 int timeDay,
							 int timeHour,
							 int timeMinute,
							 int timeSecond){
		// Calendar variant: logs the fields, then passes every argument unchanged to
		// ThirdPartyManager.
		Log.d("jpush", "AddLocalPush: identifier:"+identifier+"\n"+ "title:"+timeTitle+"\n"+
				"subTitle:"+ timeSubtitle+"\n"+ "body:"+timeBody+"\n"+ "isRepeat:"+timeRepeats+"\n"+
				"badge:"+timeBadge+"\n" + "year:"+timeYear+"\n" + "day:"+timeDay+"\n" + "hour:"+timeHour+"\n" +
				"minute:"+timeMinute+"\n" + "second:"+timeSecond);

		ThirdPartyManager.AddLocalPush(identifier, timeTitle, timeSubtitle, timeBody, timeRepeats, timeBadge,
				timeYear, timeMonth, timeDay, timeHour, timeMinute, timeSecond);

	}

	/**
	 *推送 星期时间
	 */
	public void AddLocalPush(String identifier, String timeTitle, String timeSubtitle, String timeBody,
							 boolean timeRepeats, int timeBadge, int weekDay, int hour, int minute, int second)

	{
		// Weekly variant, keyed by weekday and time of day, and forwarded unchanged.
		Log.d("jpush", "AddLocalPush: identifier:"+identifier+"\n"+ "title:"+timeTitle+"\n"+
				"subTitle:"+ timeSubtitle+"\n"+ "body:"+timeBody+"\n"+ "isRepeat:"+timeRepeats+"\n"+
				"badge:"+timeBadge+"\n" + "weekday:"+weekDay+"\n" + "hour:"+hour+"\n" + "minute:"+minute+"\n"+
				"second:"+second);

		ThirdPartyManager.AddLocalPush(identifier, timeTitle, timeSubtitle, timeBody, timeRepeats, timeBadge,
				weekDay, hour, minute, second);
	}

	/**
	 *  推送之延迟推送 设置多久之后推送  以秒为单位
	 */
	public void AddLocalPush(String identifier, String timeTitle, String timeSubtitle, String timeBody,
							 boolean timeRepeats, int timeBadge, int timeDelaySecond)
	{
		Log.d("jpush", "AddLocalPush: identifier:"+identifier+"\n"+ "title:"+timeTitle+"\n"+
				"subTitle:"+ timeSubtitle+"\n"+ "body:"+timeBody+"\n"+ "isRepeat:"+timeRepeats+"\n"+
				"badge:"+timeBadge+"\n" + "delaySecond:"+timeDelaySecond);
		// The identifier passed here is the tag that RemoveLocalPush later uses to clear this
		// push.
		ThirdPartyManager.AddLocalPush(identifier, timeTitle, timeSubtitle, timeBody, timeRepeats, timeBadge,
				timeDelaySecond);
	}

	/**
	 *根据 标签清理推送
	 */
	public void RemoveLocalPush(String identifier)
	{
		Log.d("jpush", "RemoveLocalPush: identifier="+identifier);
		ThirdPartyManager.RemoveLocalPush(identifier);
	}

	/** 清角标 */
	public void ClearBadge()
	{
		Log.d("jpush","ClearBadge 清理角标");
		ThirdPartyManager.ClearBadge();
	}

	/**
	 * 获取推送注册ID
	 */
	public String GetJPushRegisterId()
	{
		// The register ID is fetched twice, once for the log and once for the return value.
		Log.d("", "GetJPushRegisterId:" + ThirdPartyManager.getJPushRegisterId(mActivity));

		return ThirdPartyManager.getJPushRegisterId(mActivity);
	}

	/**
	 * 数据统计
	 */
	public void PostEvent(String jsonData) {

		Log.d("", "DataStatistics  PostEvent :" + jsonData);
		ThirdPartyManager.GameDataStatistics(jsonData);
	}

	/**
	 * 弹窗好评
	 */
	public void RequesetStoreReview(){
		ThirdPartyManager.RequestStoreReview();
	}


}
