/*
 * Forwards share requests from the game to the registered third-party plugins that implement
 * IShare or IShareUmeng, and reports outcomes back to the game. Each public entry point schedules
 * a Runnable through UIThread.runDelayed with a delay argument of 100. That Runnable scans
 * ThirdPartyManager.getAllThirdPartys() and calls every matching plugin, not just the first.
 * Plugins answer through an IShareListener whose onShare queues nativeOnShare via
 * UIThread.runGameThread, and nativeOnShare passes the result on through ExecuteGameFunc.SDKCall.
 * Exceptions during the scan or dispatch are logged and dropped, so callers get no failure signal.
 */
package com.valtano.share;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

public final class ShareManager
{
    // 调试信息
    private static final String TAG = "ShareManager";

    /**
     * Sends text plus a thumbnail reference to every IShare plugin, so with two such plugins
     * registered both get the request and each result reaches the game separately.
     */
    public static void shareText(final String text, final String thumb)
    {
        // The try sits inside run(), so an exception from the registry or from a plugin's
        // shareText is caught and logged when the task runs, and the loop stops at that plugin.
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                // There is no break, so every IShare plugin is invoked, in SparseArray index
                // order, which is ascending key order.
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShare) {
                        ((IShare) item).shareText(text, thumb, new IShareListener() {
                            @Override
                            public void onShare(final int result, final String err) {
                                // onShare does not call the game directly; it queues nativeOnShare
                                // through UIThread.runGameThread, and result and err are final so
                                // the inner Runnable can capture them.
                                UIThread.runGameThread(new Runnable() { @Override public void run () {
                                    nativeOnShare(result, err);
                                }});
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Uses the same dispatch as shareText for a link; url, title, description and thumb are passed
     * unchanged to each IShare plugin's shareUrl.
     */
    public static void shareUrl(final String url, final String title, final String description, final String thumb)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShare) {
                        ((IShare) item).shareUrl(url, title, description, thumb, new IShareListener() {
                            @Override
                            public void onShare(final int result, final String err) {
                                UIThread.runGameThread(new Runnable() { @Override public void run () {
                                    nativeOnShare(result, err);
                                }});
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Uses the same dispatch for an image given by path; an exception from one plugin ends the
     * loop, so later plugins are skipped for that request.
     */
    public static void shareImage(final String path, final String description, final String thumb)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShare) {
                        ((IShare) item).shareImage(path, description, thumb, new IShareListener() {
                            @Override
                            public void onShare(final int result, final String err) {
                                UIThread.runGameThread(new Runnable() { @Override public void run () {
                                    nativeOnShare(result, err);
                                }});
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * umeng自带的分享
     */
    public static void directShareText(final String media,final String text ,final String thumb) {
    // Targets IShareUmeng plugins instead of IShare; media is passed through untouched for the
    // plugin to interpret, and results return through the same nativeOnShare path.
    UIThread.runDelayed(new Runnable() { @Override public void run() {
        try {
            SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
            for (int idx = 0; idx < items.size (); ++ idx) {
                IThirdParty item = items.valueAt(idx);
                if (item instanceof IShareUmeng) {
                    ((IShareUmeng) item).directShareText(media, text, thumb, new IShareListener() {
                        @Override
                        public void onShare(final int result, final String err) {
                            UIThread.runGameThread(new Runnable() { @Override public void run () {
                                nativeOnShare(result, err);
                            }});
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }}, 100);
    }

    /**
     * Sends a link share to IShareUmeng plugins; the arguments reach directShareUrl in the order
     * media, url, title, description, thumb, matching this method's parameters.
     */
    public static void directShareUrl(final String media,final String url,final String title,final String description ,final String thumb)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).directShareUrl(media, url,title,description ,thumb, new IShareListener() {
                            @Override
                            public void onShare(final int result, final String err) {
                                UIThread.runGameThread(new Runnable() { @Override public void run () {
                                    nativeOnShare(result, err);
                                }});
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Sends an image share to IShareUmeng plugins, carrying both the image and the accompanying
     * text along with the thumbnail.
     */
    public static void directShareImage(final String media,final String image,final String text ,final String thumb)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).directShareImage(media, image,text,thumb, new IShareListener() {
                            @Override
                            public void onShare(final int result, final String err) {
                                UIThread.runGameThread(new Runnable() { @Override public void run () {
                                    nativeOnShare(result, err);
                                }});
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Unlike the other direct shares, this passes no IShareListener, so nothing from this path
     * reaches nativeOnShare or the game.
     */
    public static void directShareImageForUnity( final String media ,final String image)
    {
        // Logs the image argument at error level before scheduling, so it appears even when no
        // IShareUmeng plugin is registered.
        Log.e(TAG,image);
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {

                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).directShareImageForUnity(media, image);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }


    /**
     * Passes appid and secret to every IShareUmeng plugin after the same delay; no result is
     * reported back to the game.
     */
    public static void setWeixin(final String appid,final String secret)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).setWeixin(appid, secret);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Passes appid and appKey to every IShareUmeng plugin's setQQZone; like setWeixin, it gives no
     * feedback.
     */
    public static void setQQZone(final String appid, final String appKey)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).setQQZone(appid, appKey);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }
    /**
     * Passes appKey and appSecret to every IShareUmeng plugin's setSinaWeibo, with the same
     * scheduling and error handling as the other setters.
     */
    public static void setSinaWeibo(final String appKey, final String appSecret)
    {
        UIThread.runDelayed(new Runnable() { @Override public void run() {
            try {
                SparseArray <IThirdParty> items = ThirdPartyManager.getAllThirdPartys ();
                for (int idx = 0; idx < items.size (); ++ idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IShareUmeng) {
                        ((IShareUmeng) item).setSinaWeibo(appKey,appSecret);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }}, 100);
    }

    /**
     * Reports a plugin's share result to the game as the message nativeOnUmengResult, with the
     * integer rendered in decimal, so result 0 becomes the string "0"; err is not forwarded. A
     * failing SDKCall is logged at debug level and swallowed.
     */
    private static void nativeOnShare(final int result, final String err)
    {
        try {
            ExecuteGameFunc.SDKCall("nativeOnUmengResult", Integer.toString(result));
        } catch (Exception ex) {
            Log.d(TAG, "nativeOnUmengResult: Error:" + ex.getMessage());
        }
    }

    /**
     * Reports a ShareResult enum value as UMengShareResult: success sends "success", cancel sends
     * "fail|Cancel Share", and fail sends "fail|" plus err, so err "timeout" gives "fail|timeout".
     * Unlike nativeOnShare, it has no try/catch, so an exception from SDKCall propagates to the
     * caller.
     */
    public static void NativeOnShare(ShareResult result, String err)
    {
        // A null result throws NullPointerException at this switch, and any ShareResult constant
        // without a case sends nothing.
        switch (result)
        {
            case success: { ExecuteGameFunc.SDKCall("UMengShareResult", "success"); break; }
            case cancel: { ExecuteGameFunc.SDKCall("UMengShareResult", "fail|" + "Cancel Share"); break; }
            // A null err is concatenated as text, producing "fail|null".
            case fail: { ExecuteGameFunc.SDKCall("UMengShareResult", "fail|" + err); break; }
        }
    }
}
