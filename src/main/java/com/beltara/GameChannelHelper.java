/*
 * Holds the process-wide game channel number, read from the manifest meta-data key channelId, and
 * checks whether it is one of the ad channels or a channel whose account login must be turned off.
 * getGameChannel must run before either check; until then the field is 0, which matches no listed
 * channel.
 */
package com.beltara;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Description  游戏渠道管理类
 */
public class GameChannelHelper {

    //游戏渠道
    public static int gameChannel;
    //广告渠道
    public static final int[] ADChannelArray = {100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 120, 121, 122};


    /**
     * Stores the integer meta-data entry channelId of this package in gameChannel; if the package
     * lookup fails, the stack trace is printed and the field keeps its previous value.
     */
    public static void getGameChannel(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            gameChannel = appInfo.metaData.getInt("channelId");
            Log.d("BaseWrapper", "getGameChannel: "+ gameChannel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前渠道是否为广告渠道
     */
    public static boolean isADChannel() {
        boolean isAD = false;
        // The loop never stops early, so the result is true when gameChannel equals any entry: 105
        // gives true, while 119 gives false because it is not listed.
        for (int channel : ADChannelArray) {
            if (channel == gameChannel) isAD = true;
        }
        return isAD;
    }

    public final static int K67GameChannel = 14;
    //需要关闭账号体系的渠道
    public static final int[] CloseAccountLoginChannel = {
            K67GameChannel,
    };

    /**
     * 需要操作关闭账号体系的渠道
     */
     public static boolean isRubbishChannel() {
          boolean closeAccountLogin = false;
          for (int channel : CloseAccountLoginChannel) {
               if (channel == gameChannel) closeAccountLogin = true;
          }
          return closeAccountLogin;
     }
}
