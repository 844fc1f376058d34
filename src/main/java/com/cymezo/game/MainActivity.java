/*
 * Unity host activity that refuses duplicate launches, then creates the shared Common and wires
 * SDK callbacks and thread dispatch before the game uses them. Static getters give other code that
 * Common, this activity as a Context, and the server URL. The activity also pins the font scale to
 * 1, so system font settings do not resize the page. Exiting takes two back presses within 2000
 * ms.
 */
package com.cymezo.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.IExecuteCB;
import com.draralia.utils.IRunGameThread;
import com.draralia.utils.UIThread;
import com.valtano.exit.ExitManager;
import com.unity3d.player.UnityPlayer;

//  游戏控制类
//  警告：注意不要修改这个文件名字，否则将导致游戏无法运行
public class MainActivity extends UnityPlayerActivity {


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String TAG = "BeltaRa_MainActivity";

    /**
     * Assigned in onCreate after the launch checks, so getCommonInstance returns null before then.
     */
    protected static Common mLQCommon;

    /// 获得当前SDK的常用类对象
    public static final Common getCommonInstance() {
        return mLQCommon;
    }
    private static UnityPlayerActivity sContext; //Unity原始的Context。
    public static Context getContext(){
        return sContext;
    }
    public static final String getGameServerURL(){
        return GameServerURL.GameURL;
    }

    private ViewGroup rootView;


    @Override
    protected void onCreate(Bundle bundle) {
        Log.d(TAG, "onCreate: 00000000");
        super.onCreate(bundle);
        //  从后台被带到前台启动时直接关闭
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
            finish();
            return;
        }
        if(!isTaskRoot()){
            finish();
            return;
        }
        sContext = this;

        // All setup runs inside one try, so a failure prints a stack trace and the activity
        // carries on without the remaining steps.
        try {
            Log.d(TAG, "onCreate: 1111");
            mLQCommon = new Common(this);
           Log.d(TAG, "onCreate: 2222222");



            //  设置回调
            ExecuteGameFunc.setExecuteCallBack(new IExecuteCB() {
                @Override
                public void CallGameFunc(String strFunc, String strParams) {
                    // SDK results go to the Unity object SDKCallBack, calling its method named
                    // strFunc with strParams.
                    UnityPlayer.UnitySendMessage("SDKCallBack", strFunc, strParams);
                }
            });


            UIThread.init(new IRunGameThread() {

                @Override
                public void RunAndroidThread(Runnable runnable) {
                    // Android-thread work is posted to the UI thread, and is dropped while no
                    // activity has been stored.
                    if (sContext != null)
                        sContext.runOnUiThread(runnable);
                }

                @Override
                public void RunGameThread(Runnable runnable) {
                    if (runnable == null)
                        return;

                    // Game-thread work runs synchronously on the caller's thread; a null runnable
                    // is ignored.
                    runnable.run();
                }
            });
			

            // Reports launch step 1 through the SDK call path once the callbacks are in place.
            ExecuteGameFunc.SDKCall("SaveAppStep", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	///  会导致页面大小缩放的事件
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 resets the whole configuration to defaults, whose font scale
        // is 1, so text keeps its designed size.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
        super.onNewIntent(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Time of the back press that last showed the toast, or 0 when none is pending.
     */
    private long laseKeyBackTime = 0;
    private static final long TIME_OUT = 2000;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "onKeyUp: KEYCODE_BACK");

            //连按两次返回键退出
            if (laseKeyBackTime == 0 || System.currentTimeMillis() - laseKeyBackTime >= TIME_OUT) {
                laseKeyBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            } else {
                ExitManager.onExit();
                laseKeyBackTime = 0;

            }
        }
        // The key event still reaches the base class in every case.
        return super.onKeyUp(keyCode, event);
    }


}
