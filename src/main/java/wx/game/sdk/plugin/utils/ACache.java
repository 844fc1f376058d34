/*
 * Stores Serializable values as one file per key under a cache directory, with one shared instance
 * per directory path. put creates the directory when needed and overwrites any existing file,
 * getAsObject reads the value back or returns null, and remove deletes the file. All three are
 * synchronized on the instance, so callers that reach the same directory through get or
 * getPublicCache take turns on its files.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件，值以 Java 序列化保存
 * {@link #get(Context)} 在应用缓存目录下，{@link #getPublicCache(Context)} 在SDK公共目录下
 */
public class ACache {
    private static final String TAG = "ACache";
    static final String KEY_UUID = "uuid";
    private static final String DIR_NAME = "ACache";
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), DIR_NAME));
    }

    /**
     * 同一设备上各游戏共用的缓存
     */
    public static ACache getPublicCache(Context context) {
        return get(new File(FileManager.getPublicDir(context), DIR_NAME));
    }

    /**
     * Keyed by absolute path, so repeated calls for the same directory return the same instance
     * and share its lock.
     */
    private static synchronized ACache get(File dir) {
        String path = dir.getAbsolutePath();
        ACache cache = sInstances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(path, cache);
        }
        return cache;
    }

    public void putUuid(Context context, String uuid) {
        put(KEY_UUID, uuid);
    }

    public synchronized void put(String key, Serializable value) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            LogUtil.e(TAG, "无法创建缓存目录 " + cacheDir);
            return;
        }
        // Failures are printed and swallowed, so put returns normally either way.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的对象，没有或读取失败时为 null
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        // The file name is the decimal hashCode of the key, so keys with equal hash codes map to
        // the same file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
