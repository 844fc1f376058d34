/*
 * Returns Environment's storage state for the volume holding the given path.
 */
package wx.game.sdk.plugin.content;

import android.os.Environment;

import java.io.File;

class EnvironmentCompatKitKat {
    public static String getStorageState(File path){
        return Environment.getStorageState(path);
    }
}
