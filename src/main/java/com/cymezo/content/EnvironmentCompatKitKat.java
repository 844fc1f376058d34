/*
 * Reports the storage state of a given path by delegating to Environment.
 */
package com.cymezo.content;

import android.os.Environment;

import java.io.File;

class EnvironmentCompatKitKat {
    public static String getStorageState(File path) {
        return Environment.getStorageState(path);
    }
}
