/*
 * Shares text, web links and images to WeChat, QQ and Sina Weibo through the Umeng social SDK, for
 * a host app and for a Unity player. onCreate(Activity) keeps the activity and pre-initialises
 * Umeng with the UM_KEY manifest metadata. sdkInit must come after it: it fully initialises Umeng
 * and registers each platform's credentials, setting the flags that checkConfig reads before any
 * share. The board variants of shareText, shareUrl and shareImage store the request in fields and
 * open the share board, whose listener dispatches it to the private share methods once the user
 * taps a platform. The direct variants resolve a platform name and share at once. Outcomes come
 * back through mShareListener, so onActivityResult must be forwarded here.
 */
package com.cymezo.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.valtano.ISDKInit;
import com.valtano.share.IShare;
import com.valtano.share.IShareListener;
import com.valtano.share.IShareUmeng;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class UmengWrapper  implements IShare ,IShareUmeng , ISDKInit{
	/**
	 * Init and setup logs use this tag; share tracing logs under "wxgames" instead.
	 */
	private static final String TAG = "UmengWrapper";
	/**
	 * Set only by onCreate(Activity); every SDK call, toast and resource lookup uses it, including
	 * in sdkInit, which ignores its own argument.
	 */
	private Activity mActivity;

	/**
	 * Set true by setWeixin, setQQZone and setSinaWeibo and never reset; checkConfig gates every
	 * share on these.
	 */
	private boolean weixinConfig = false;
	private boolean qqzoneConfig = false;
	private boolean sinaweiboConfig = false;

	/**
	 * Set true only in directShareImageForUnity and cleared by getShareAction, which every other
	 * share path goes through.
	 */
	private boolean mIsShareForUnity = false;

	/**
	 * Holds the listener of the latest public share call, so a new call redirects the callbacks of
	 * one still pending.
	 */
	private IShareListener mListener = null;

	/**
	 * Status codes passed to mListener are 1 start, 2 result, 3 error, 4 cancel. Unity hears only
	 * result, error and cancel, as "success" or "fail|<reason>" on object "SDKCallBack", method
	 * "UMengShareResult". getShareAction clears mIsShareForUnity, so only the share of
	 * directShareImageForUnity reports to Unity.
	 */
	private UMShareListener mShareListener = new UMShareListener(){
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			Log.e("wxgames","mShareListener.onStart:"+share_media.name());
			if(mListener != null){
				mListener.onShare(1,share_media.name());
			}

			if(mIsShareForUnity){
			}
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Log.e("wxgames","mShareListener.onResult:"+share_media.name());
			if(mListener != null){
				mListener.onShare(2,share_media.name());
			}

			if(mIsShareForUnity){
				//Call to Unity
				UnityPlayer.UnitySendMessage("SDKCallBack", "UMengShareResult", "success");
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Log.e("wxgames","mShareListener.onError:"+share_media.name());
			if(mListener != null){
				mListener.onShare(3,share_media.name());
			}

			if(mIsShareForUnity){
				//Call to Unity
				UnityPlayer.UnitySendMessage("SDKCallBack", "UMengShareResult", "fail|" + throwable.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Log.e("wxgames","mShareListener.onCancel:"+share_media.name());
			if(mListener != null){
				mListener.onShare(4,share_media.name());
			}

			if(mIsShareForUnity){
				//Call to Unity
				UnityPlayer.UnitySendMessage("SDKCallBack", "UMengShareResult", "fail|取消分享");
			}
		}
	};

	/**
	 * The pending board request: mShareContent holds the text, the URL or the image path,
	 * depending on mShareType.
	 */
	private String mShareContent,mShareTitle,mShareDesc;
	private String mThumb;
	private enum ShareType{
		NONE,TEXT,URL,IMAGE
	};
	/**
	 * Null until the first board request; a null or NONE type makes the board tap share nothing.
	 */
	private ShareType mShareType;

	private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			Log.e("wxgames","ShareBoardlistener.onclick:"+snsPlatform.mPlatform+"____share_media:"+share_media);
				if(share_media != null){
					UMImage image = null;

					if(TextUtils.isEmpty(mThumb)){
						image = new UMImage(mActivity, R.drawable.thumb);
					}else{
						image = getUmImage(mThumb);
					}
					if(image == null){
						image = new UMImage(mActivity, R.drawable.thumb);
					}
					image.compressStyle = UMImage.CompressStyle.SCALE; //大小压缩
					image.compressStyle = UMImage.CompressStyle.QUALITY; //质量压缩
					image.compressFormat = Bitmap.CompressFormat.PNG;

					// Dispatches the stored request to the tapped platform, with the stored
					// listener already in mListener.
					if(mShareType == ShareType.TEXT){
						shareText(share_media,mShareContent,mThumb);
					}else if(mShareType == ShareType.URL){
						shareUrl(share_media,mShareContent,mShareTitle,mShareDesc,mThumb);
					}else if(mShareType == ShareType.IMAGE){
						shareImage(share_media,mShareContent,mShareTitle,mThumb);
					}
				}
			// Runs even when no platform was chosen, so the pending request is dropped either way.
			initValues();
		}
	};

	@Override
	public void configDeveloperInfo(String info) {
	}

	@Override
	public void onCreate(Activity act) {
		mActivity = act;
		try {
			UMConfigure.setLogEnabled(true);
			// GET_META_DATA is needed, or metaData is null and the getString call throws into the
			// catch below.
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			String key = appInfo.metaData.getString("UM_KEY");
			// A missing UM_KEY leaves pre-initialisation undone and is only logged.
			UMConfigure.preInit(act.getApplicationContext(),key, "Umeng");
		} catch (Exception e) {
			Log.e(TAG,"UMeng param not found");
			Log.e(TAG,e.toString());
		}
	}

	//ISDKInit
	@Override
	public void sdkInit(Activity activity) {
		// Uses mActivity, not the parameter, so onCreate(Activity) must have run or this throws
		// and only logs.
		try {
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			String key = appInfo.metaData.getString("UM_KEY");
			Log.i(TAG,"onCreate: UM_KEY="+key);
			UMConfigure.init(mActivity, key, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

			// setWeixin runs even when these keys are absent (null), and still marks WeChat as
			// configured.
			String wxappid = appInfo.metaData.getString("UM_WX_ID");
			String wxappkey = appInfo.metaData.getString("UM_WX_KEY");
			setWeixin(wxappid,wxappkey);

			// Bundle.getInt returns 0 for a missing key, so setQQZone then receives "0" and QQ
			// counts as configured.
			int qqappid = appInfo.metaData.getInt("UM_QQ_ID");
			String qqappkey = appInfo.metaData.getString("UM_QQ_KEY");
			setQQZone(String.valueOf(qqappid),qqappkey);

			// Any exception here stops registration of later platforms; earlier ones stay
			// configured.
			int sinaAppId = appInfo.metaData.getInt("UM_SINA_ID");
			String sinaAppKey = appInfo.metaData.getString("UM_SINA_KEY");
			setSinaWeibo(String.valueOf(sinaAppId),sinaAppKey);

		} catch (Exception e) {
			Log.e(TAG,"UMeng param not found");
			Log.e(TAG,e.toString());
		}
	}

	
	@Override
	public void onResume(Activity act) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Releases the Umeng share state tied to mActivity.
		UMShareAPI.get(mActivity).release();
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onCreate(Application app) {
	}

	@Override
	public void onTerminate() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Outcomes that return as activity results reach mShareListener only through this
		// forwarding.
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}

	private void umengInit() {

	}

	@Override
	public void shareText(String text,String thumbUrl,IShareListener listener) {
		// Nothing is shared yet; the request waits for a tap on the board opened below.
		mShareType = ShareType.TEXT;
		mShareContent = text;
		mThumb = thumbUrl;
		mListener = listener;
		openShareBoard();
	}

	@Override
	public void shareUrl(String url, String title, String desc,String thumbUrl,IShareListener listener) {
		mShareType = ShareType.URL;
		mShareContent = url;
		mShareTitle = title;
		mShareDesc = desc;
		mThumb = thumbUrl;
		mListener = listener;
		openShareBoard();
	}

	@Override
	public void shareImage(String path ,String title, String thumb,IShareListener listener) {
		mShareType = ShareType.IMAGE;
		mShareContent = path;
		mShareTitle = title;
		mThumb = thumb;
		mListener = listener;
		openShareBoard();
	}

	@Override
	public void directShareText(String platform,String text,String thumbUrl,IShareListener listener){
		// The platform string must equal a SHARE_MEDIA constant name exactly, for example
		// "WEIXIN_CIRCLE".
		SHARE_MEDIA sharemedia = checkPlatform(platform);
		Log.e("wxgames","directShareText:"+platform.toString());
		if(sharemedia == null){
			// Unknown platforms only show a toast and leave mListener unchanged.
			Toast.makeText(mActivity,"不支持平台:"+platform,Toast.LENGTH_LONG).show();

		}else{
			// Stored before sharing so this share's callbacks reach the caller.
			mListener = listener;
			shareText(sharemedia,text,thumbUrl);
		}
	}

	@Override
	public void directShareUrl(String platform,String url, String title, String desc,String thumbUrl,IShareListener listener){
		SHARE_MEDIA sharemedia = checkPlatform(platform);
		Log.e("wxgames","directShareUrl:"+platform.toString());
		if(sharemedia == null){
			Toast.makeText(mActivity,"不支持平台:"+platform,Toast.LENGTH_LONG).show();

		}else{
			mListener = listener;
			shareUrl(sharemedia,url,title,desc,thumbUrl);
		}
	}

	@Override
	public void directShareImage(String platform,String path ,String title, String thumb,IShareListener listener){
		SHARE_MEDIA sharemedia = checkPlatform(platform);
		Log.e("wxgames","directShareImage:"+platform.toString());
		if(sharemedia == null){
			Toast.makeText(mActivity,"不支持平台:"+platform,Toast.LENGTH_LONG).show();

		}else{
			mListener = listener;
			shareImage(sharemedia,path,title,thumb);
		}
	}

	@Override
	public void directShareImageForUnity(String platform,String path){
		Log.e("wxgames","directShareImageForUnity:"+platform.toString());
		// For QQ, platform info is requested first; its callbacks only log and the share below
		// does not wait for them.
		if(platform.equals("QQ")){
			Tencent.setIsPermissionGranted(true);
			UMShareAPI umShareAPI = new UMShareAPI();

			umShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {
					Log.e("wxgames","getPlatformInfo.start");
				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					Log.e("wxgames","onComplete");
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					Log.e("wxgames","onError:"+i+"原因："+throwable.getMessage());
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					Log.e("wxgames","onCancel:"+i);
				}
			});
		}

		// Set before sharing so mShareListener forwards the outcome to Unity.
		mIsShareForUnity = true;
		FileInputStream fis = null;
		SHARE_MEDIA sharemedia = checkPlatform(platform);
		// checkConfig(null) is false, so an unknown platform name is also reported to Unity as
		// "fail|未设置:<platform>".
		if(!checkConfig(sharemedia)){
			UnityPlayer.UnitySendMessage("SDKCallBack", "UMengShareResult", "fail|未设置:" + platform);
			return;
		}

		Log.e(TAG,path);
		try {
			fis = new FileInputStream(path);
			// The whole file is decoded into a bitmap, and the image is shared without a thumbnail
			// or text.
			Bitmap bitmap  = BitmapFactory.decodeStream(fis);
			UMImage image = new UMImage(mActivity, bitmap);
			new ShareAction(mActivity)
					.setPlatform(sharemedia)
					.withMedia(image)
					.setCallback(mShareListener)
					.share();

			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			UnityPlayer.UnitySendMessage("SDKCallBack", "UMengShareResult", "fail|" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void openShareBoard(){

		// The board offers only WeChat, WeChat Moments and Qzone, so board shares can reach no
		// other platform.
		new ShareAction(mActivity)
				.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(mShareBoardlistener)
				.open();
	}

	/**
	 * An empty path, or one getUmImage cannot load, falls back to the bundled R.drawable.thumb.
	 * Both share paths use PNG output.
	 */
	private UMImage getThumb(String path){
		UMImage image = null;

		if(TextUtils.isEmpty(path)){
			image = new UMImage(mActivity, R.drawable.thumb);
		}else{
			image = getUmImage(path);
		}
		if(image == null){
			image = new UMImage(mActivity, R.drawable.thumb);
		}
		image.compressStyle = UMImage.CompressStyle.SCALE; //大小压缩
		image.compressStyle = UMImage.CompressStyle.QUALITY; //质量压缩
		image.compressFormat = Bitmap.CompressFormat.PNG;

		return image;
	}

	/**
	 * Every private share builds its action here, which attaches mShareListener and turns off
	 * Unity reporting.
	 */
	private ShareAction getShareAction(SHARE_MEDIA share_media){
		Log.e("wxgames","getShareAction:"+share_media.name());
		mIsShareForUnity = false;
		return new ShareAction(mActivity).setCallback(mShareListener).setPlatform(share_media);
	}

	private void shareText(SHARE_MEDIA platform,String text,String thumb){
		if(!checkConfig(platform)){
			Toast.makeText(mActivity,"未设置:"+platform.toString(),Toast.LENGTH_LONG).show();
			return ;
		}
		// The text goes out with getThumb's image, the bundled thumb when thumbUrl is empty or
		// unloadable.
		getShareAction(platform).withText(text).withMedia(getThumb(thumb)).share();
	}

	private void shareUrl(SHARE_MEDIA platform,String url,String title,String desc,String thumb){
		if(!checkConfig(platform)){
			Toast.makeText(mActivity,"未设置:"+platform.toString(),Toast.LENGTH_LONG).show();
			return ;
		}
		// Builds a link card whose title, description and thumbnail show in the target app.
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(desc);
		web.setThumb(getThumb(thumb));
		getShareAction(platform).withMedia(web).share();
	}

	private void shareImage(SHARE_MEDIA platform,String path,String info,String thumb){
		Log.e("wxgames","shareImage:"+platform.name());
		if(!checkConfig(platform)){
			Toast.makeText(mActivity,"未设置:"+platform.toString(),Toast.LENGTH_LONG).show();
			return ;
		}

		// Unlike text and URL shares, this takes getUmImage's result directly, with no drawable
		// fallback.
		UMImage img = getUmImage(path);

		getShareAction(platform).withText(info).withMedia(img).share();
	}

	/**
	 * A linear scan of the enum by name, case-sensitive; for example "QQ" gives SHARE_MEDIA.QQ,
	 * and a non-matching string gives null.
	 */
	private SHARE_MEDIA checkPlatform(String platfrom){
		for(SHARE_MEDIA s:SHARE_MEDIA.values()){
			if(s.toString().equals(platfrom)){
				return s;
			}
		}
		return null;
	}

	/**
	 * Platform families share one flag: WEIXIN, WEIXIN_CIRCLE and WEIXIN_FAVORITE use
	 * weixinConfig; QZONE and QQ use qqzoneConfig; null and other platforms give false.
	 */
	private boolean checkConfig(SHARE_MEDIA media){
		if(media == SHARE_MEDIA.WEIXIN ||media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.WEIXIN_FAVORITE ){
			return weixinConfig;
		}else if(media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ){
			return qqzoneConfig;
		}else if(media == SHARE_MEDIA.SINA){
			return sinaweiboConfig;
		}else{
			return false;
		}
	}

	/**
	 * Clears the board request after a tap so a later board open starts from NONE.
	 */
	private void initValues(){
		mShareType = ShareType.NONE;

		mShareContent = "";
		mShareTitle = "";
		mShareDesc = "";
		mThumb = "";
	}

	@Override
	public void setWeixin(String appid, String appkey) {
		Log.i(TAG,"setWeixin: appid:"+appid);
		PlatformConfig.setWeixin(appid,appkey);
		// The provider authority is the package name plus ".fileprovider", for example
		// com.example.app.fileprovider.
		PlatformConfig.setWXFileProvider(mActivity.getPackageName() + ".fileprovider");

		weixinConfig = true;
	}

	@Override
	public void setQQZone(String appid, String appkey) {
		Log.i(TAG,"setQQZone: appid:"+appid);
		PlatformConfig.setQQZone(appid,appkey);
		PlatformConfig.setQQFileProvider(mActivity.getPackageName() + ".fileprovider");
		// QQ and Qzone both become shareable from this one call.
		qqzoneConfig = true;
	}

	@Override
	public void setSinaWeibo(String appid, String appkey) {
		Log.i(TAG,"setSinaWeibo: appid:"+appid);
		PlatformConfig.setSinaWeibo(appid,appkey,"http://sns.whalecloud.com");
		PlatformConfig.setSinaFileProvider(mActivity.getPackageName() + ".fileprovider");
		// Enables SINA in checkConfig, although the share board does not list it; only direct
		// shares reach it.
		sinaweiboConfig = true;
	}

	/**
	 * Picks the source by prefix: "http" (which also covers https) is a remote URL, "assets" an
	 * APK asset, "res" a drawable name, "/sdcard" a file passed as is, and anything else a local
	 * file decoded here. Empty input or an unreadable local file gives null.
	 */
	private UMImage getUmImage(String text){
		if(TextUtils.isEmpty(text)){
			return null;
		}else{
			if(text.startsWith("http")){

				return new UMImage(mActivity, text);
			}else if (text.startsWith("assets")){
				Bitmap bitmap = getImageFromAssetsFile(text);
				return new UMImage(mActivity, bitmap);
			}else if(text.startsWith("res")){
				// "res/thumb" looks up drawable "thumb"; an unknown name gives id 0.
				int resid = mActivity.getResources().getIdentifier(text.replace("res/",""),"drawable",mActivity.getPackageName());
				return new UMImage(mActivity, resid);
			}else if(text.startsWith("/sdcard")){
				// No existence check is made for /sdcard paths, unlike the fallback branch below.
				return new UMImage(mActivity, new File(text));
			}else{
				File file = new File(text);
				if (!file.exists()) {
					Log.e(TAG,"### 要分享的本地图片不存在");
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(text);
					if(bitmap != null){
						return new UMImage(mActivity, bitmap);
					}
				}
			}
		}

		return null;
	}

	/**
	 * "assets/icons/a.png" opens "icons/a.png"; a failed open or read is logged and returns null.
	 */
	private Bitmap getImageFromAssetsFile(String fileName)
	{
		Bitmap image = null;
		AssetManager am = mActivity.getResources().getAssets();
		try
		{
			fileName = fileName.replace("assets/","");
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return image;
	}
}
