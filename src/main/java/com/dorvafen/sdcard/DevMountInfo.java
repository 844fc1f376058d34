/*
 * Finds storage roots from Environment on every call; the singleton holds no state, and each call
 * returns a new DevInfo. The internal path is never null, while the external lookup first tries a
 * removable mounted primary and then scans /storage.
 */
package com.dorvafen.sdcard;

import android.os.Environment;

import java.io.File;

/**
 * 存储设备信息：内部存储为主共享存储（非可移除时），外部存储为已挂载的可移除卡（没有时为 null）。
 */
public class DevMountInfo {

    private static final DevMountInfo INSTANCE = new DevMountInfo();

    public static DevMountInfo getInstance() {
        return INSTANCE;
    }

    /**
     * 主共享存储不可移除时即为内部存储，否则为应用数据分区。
     */
    public DevInfo getInternalInfo() {
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && !Environment.isExternalStorageRemovable()) {
            return new DevInfo(primary.getPath());
        }
        // Fallback for when the primary storage is missing or removable.
        return new DevInfo(Environment.getDataDirectory().getPath());
    }

    /**
     * 可移除的主存储，或 /storage 下另一个已挂载的卷（如 /storage/1234-5678）；都没有时为 null。
     */
    public DevInfo getExternalInfo() {
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && Environment.isExternalStorageRemovable()
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new DevInfo(primary.getPath());
        }
        // listFiles returns null when /storage cannot be listed, which leads to the null result.
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                // Entries named emulated and self are skipped, so only other volumes qualify.
                if (name.equals("emulated") || name.equals("self")) continue;
                // The first mounted directory in listFiles order wins, and that order is not
                // sorted.
                if (volume.isDirectory() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume))) {
                    return new DevInfo(volume.getPath());
                }
            }
        }
        return null;
    }

    public static class DevInfo {
        private final String path;

        DevInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
