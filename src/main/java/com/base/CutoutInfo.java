/*
 * Keeps the latest WindowInsets passed in by the activity and turns the first display-cutout
 * rectangle, plus the display's physical size, into a hand-built JSON string for the game side. It
 * also gives physical screen size getters, an edge-to-edge fullscreen switch for API 28 and up, a
 * status-bar height lookup, and a rotation notifier that forwards notch data to the game through
 * ExecuteGameFunc.SDKCall. setWindowInsets must run before getCutoutInfo for the cutout fields to
 * be non-zero. getCutoutInfo and the screen getters cast GameActivityBase.getContext() to
 * GameActivityBase.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.draralia.utils.ExecuteGameFunc;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CutoutInfo {
    /**
     * Static state shared by every caller; null until setWindowInsets is first called, in which
     * case getCutoutInfo reports zero edges.
     */
    private static WindowInsets curInsets;

    public static void setWindowInsets(WindowInsets curInsets) {
        CutoutInfo.curInsets = curInsets;
    }

    //刘海屏信息（px），JSON 字符串
    public static String getCutoutInfo(){
        try {
            // Below API 28 nothing in the try returns, so control falls through to the fixed
            // fallback string at the end.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = curInsets;
                int top = 0;
                int bottom  = 0;
                int left  = 0;
                int right  = 0;

                if (insets != null) {
                    DisplayCutout cutoutInsets = insets.getDisplayCutout();

                    if (cutoutInsets != null) {

                        List<Rect> rectsList = cutoutInsets.getBoundingRects();
                        // Only the first bounding rect is read; with an empty list all four edges
                        // stay 0.
                        if (rectsList != null && rectsList.size() > 0) {
                            Rect r = rectsList.get(0);
                            top = r.top;
                            bottom = r.bottom;
                            left = r.left;
                            right = r.right;
                        }
                    }
                }

                // A context that is not a GameActivityBase throws here, and the catch below turns
                // that into the fallback string.
                GameActivityBase appActivity = (GameActivityBase) GameActivityBase.getContext();

                int sWidth = 0;
                int sHeight  = 0;
                Display.Mode disMode = appActivity.getWindowManager().getDefaultDisplay().getMode();
                if (disMode != null){
                    sHeight = disMode.getPhysicalHeight();
                    sWidth = disMode.getPhysicalWidth();
                }

                // Height is right minus left: 80 for a rect from 0 to 80 or from 2320 to 2400.
                int height = right-left;


                StringBuilder builder = new StringBuilder();
                builder.append("{\"top\":");
                builder.append(Integer.toString(top));

                builder.append(",\"bottom\":");
                builder.append(Integer.toString(bottom));

                builder.append(",\"left\":");
                builder.append(Integer.toString(left));

                builder.append(",\"right\":");
                builder.append(Integer.toString(right));

                builder.append(",\"height\":");
                builder.append(Integer.toString(height));

                builder.append(",\"sHeight\":");
                // Reported as physical height minus the cutout bottom: for a height of 2400 and a
                // bottom of 80 this gives 2320, and with no cutout it is the full physical height.
                builder.append(Integer.toString(sHeight - bottom));

                builder.append(",\"sWidth\":");
                builder.append(Integer.toString(sWidth));

                builder.append("}");

                return builder.toString();
            }
        } catch (Exception e) {
        }
        // Fallback for API levels below 28 or any exception in the try: every field is 0 except
        // sHeight, which is 120.
        return "{\"top\":" + Integer.toString(0) + ",\"bottom\":" + Integer.toString(0) +
                ",\"left\":" + Integer.toString(0) + ",\"right\":" + Integer.toString(0) +
                ",\"height\":" + Integer.toString(0) + ",\"sHeight\":" + Integer.toString(120) +
                ",\"sWidth\":" + Integer.toString(0) + "}";
    }

    public static boolean hasCutout() {
        return true;
    }

    public static int getScreenWidth(){
        GameActivityBase appActivity = (GameActivityBase) GameActivityBase.getContext();
        Display.Mode disMode = appActivity.getWindowManager().getDefaultDisplay().getMode();
        // Physical pixel width of the current display mode; like the height getter, it depends on
        // GameActivityBase.getContext() being a GameActivityBase.
        return disMode.getPhysicalWidth();
    }

    public static int getScreenHeight(){
        GameActivityBase appActivity = (GameActivityBase) GameActivityBase.getContext();
        Display.Mode disMode = appActivity.getWindowManager().getDefaultDisplay().getMode();
        return disMode.getPhysicalHeight();
    }

    /**
     * Has no effect below API 28.
     */
    public static void openFullScreenModel(Activity mActivity){
        int sdk = Build.VERSION.SDK_INT;
        Log.d("cocosAppActivity","openFullScreenModel:AAAAAAAA sdk="+sdk);
        //判断版本号
        if (sdk>=Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Lets content extend into the cutout.
            lp.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The modified LayoutParams only take effect once written back with setAttributes.
            mActivity.getWindow().setAttributes(lp);

            View decorView = mActivity.getWindow().getDecorView();
            // Existing visibility flags are ORed with the new ones, so flags already set stay set.
            int uiOptions  = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions|=View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions|=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimension is absent, so the result then stays 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        Log.d("getStatusBarHeight","**getStatusBarHeight**"+statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Last payload sent to the game; stays empty until ScreenRotation runs with hasNotch true.
     */
    public static String ScreenRotationContent = "";
    /**
     * For (1, true, 80) the payload is {"isLeft":1,"hasNotch":1,"statusBarHeight":80}. When
     * hasNotch is false the object is built but neither sent nor cached.
     */
    public static void ScreenRotation(int isLeft,boolean hasNotch,int statusBarHeight) {
        // 手机方向切换，如果横屏获取为适配刘海屏
        JSONObject object = new JSONObject();
        try {
            object.put("isLeft", isLeft);
            // The boolean is sent as 1 or 0, so the game reads a number.
            object.put("hasNotch", hasNotch ? 1 : 0);
            object.put("statusBarHeight", statusBarHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // cocos中执行相应逻辑
        if(hasNotch){
            Log.i("ScreenRotation ", "ScreenRotation: " + object.toString());
            ExecuteGameFunc.SDKCall("ScreenRotation", object.toString());
            ScreenRotationContent = object.toString();
        }
    }
}
