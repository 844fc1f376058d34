/*
 * Relays analytics calls to the first registered third-party plugin that implements IRangers. Each
 * static method schedules a Runnable with UIThread.runDelayed and a delay of 0. When the Runnable
 * runs, it walks ThirdPartyManager.getAllThirdPartys() in index order, calls the matching IRangers
 * method on the first hit and stops. If no plugin implements IRangers, the call does nothing.
 */
package com.valtano.rangers;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

public class RangersUtil {
    private static String TAG = "RangersUtil";

    /**
     * The arguments are final so the Runnable can capture them, and they are read only when the
     * task runs, not at call time.
     */
    public static void RangerInit(final Application app,final Activity acitivity,final String UserUniqueId) {
        try {
            UIThread.runDelayed(new Runnable() { @Override public void run() {
                SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
                for (int idx = 0; idx < items.size(); ++idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IRangers) {

                        ((IRangers) item).initDataUtil(app,acitivity ,UserUniqueId);
                        // The break limits the call to one plugin even if several implement
                        // IRangers, so the one at the lowest SparseArray key wins.
                        break;
                    }
                }
            } }, 0);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    public static void statisticsLoginOrRegister(final int actions, final String username) {
        try {
            UIThread.runDelayed(new Runnable() { @Override public void run() {
                SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
                for (int idx = 0; idx < items.size(); ++idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IRangers) {

                        ((IRangers) item).statisticsLoginOrRegister(actions,username);
                        break;
                    }
                }
            } }, 0);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }
    public static void statisticsH5Pay(final String transKey, final double price){
        try {
            UIThread.runDelayed(new Runnable() { @Override public void run() {
                SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
                for (int idx = 0; idx < items.size(); ++idx) {
                    IThirdParty item = items.valueAt(idx);
                    if (item instanceof IRangers) {

                        ((IRangers) item).statisticsH5Pay(transKey,price);
                        break;
                    }
                }
            } }, 0);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }
}
