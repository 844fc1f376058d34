/*
 * Base game Activity that forwards its lifecycle, new intents, activity results and permission
 * results to every wrapper in ThirdPartyManager's registry, in registration order. It keeps the
 * live instance in a static field for getContext and getInstance. Optional callbacks
 * (before-create, start, new intent, permissions) reach only wrappers that implement the matching
 * interface, checked with instanceof; the rest go to all wrappers. Most callbacks notify wrappers
 * after super, but onDestroy notifies them before it clears the static reference and before super.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.DeviceInfo;
import com.valtano.IBeforeWrapperOnCreate;
import com.valtano.INewIntent;
import com.valtano.IOnStart;
import com.valtano.IPermission;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;
import com.zenberix.PermissionHelper;

/**
 * 游戏 Activity 基类：把 Activity 的生命周期交给 ThirdPartyManager 中注册的各个渠道封装。
 */
public class GameActivityBase extends Activity {

    private static final String TAG = "GameActivityBase";

    /**
     * Null before the first onCreate and after the matching onDestroy; onDestroy clears it only if
     * it still points to that activity, so a newer instance is kept.
     */
    private static GameActivityBase sInstance;

    /**
     * 隐私政策的结果（渠道的隐私弹窗或 SDK 初始化时回调）
     */
    public static PolicyListener pListener = new PolicyListener() {
        // The default listener only logs; the field is public and not final, so other code can
        // assign its own.
        @Override
        public void affirm() {
            Log.i(TAG, "用户同意了隐私政策");
        }

        @Override
        public void cancel() {
            Log.i(TAG, "用户拒绝了隐私政策");
        }
    };

    /**
     * 渠道是否自行申请权限
     */
    private boolean mApplyPermission = false;

    /**
     * Both accessors return the same static instance, which is null when no game activity is
     * alive.
     */
    public static Context getContext() {
        return sInstance;
    }

    public static Context getInstance() {
        return sInstance;
    }

    /**
     * Only stores the flag; despite the name it sets mApplyPermission rather than reading it.
     */
    public void isApplyPermission(boolean apply) {
        mApplyPermission = apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any wrapper runs, so wrappers that call getContext during onCreate see this
        // activity.
        sInstance = this;
        new DeviceInfo().Init(this);

        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof IBeforeWrapperOnCreate) {
                ((IBeforeWrapperOnCreate) item).beforeWrapperOnCreate(this);
            }
        }
        // A separate second pass, so every beforeWrapperOnCreate finishes before any wrapper's
        // onCreate(Activity) starts.
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof IOnStart) {
                ((IOnStart) item).onStart();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Wrappers are notified first, while getContext still returns this activity and before
        // super tears it down.
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onDestroy();
        }
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof INewIntent) {
                ((INewIntent) item).onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Wrappers that implement IPermission get the result before PermissionHelper does, and
        // both receive the same arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof IPermission) {
                ((IPermission) item).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // Common.ApplyPermission 的申请结果由 PermissionHelper 回传给游戏
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
