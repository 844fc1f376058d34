/*
 * Loads network images into ImageViews through one shared instance with two cache layers: an
 * in-memory map of soft references keyed by url, and PNG files in FileManager.appCache named by
 * the url's hashCode. loadBitmap checks memory, then disk, and otherwise shows the default
 * drawable and queues a download on a three-thread pool. Each download posts its bitmap to a
 * Handler created on the calling thread. That Handler applies the bitmap only if the view is still
 * mapped to the same url, then fills both caches. FileManager.appCache must be set before the
 * first get, because the constructor reads it.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import wx.game.sdk.plugin.R2;

/**
 * 异步加载网络图片并缓存
 */
public class ImageDownloader {
    private static final String TAG = "ImageDownloader";
    /**
     * Turns on both cache layers; when false, every load goes straight to the network and nothing
     * is stored.
     */
    private boolean isCache = true;
    private static ImageDownloader imageDownloader = null;
    /**
     * Static and shared by all callers; entries stay in the map after their soft references are
     * cleared, and such entries read back as null.
     */
    private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    private static ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * Holds the latest url requested for each view. Weak keys let views that are no longer
     * referenced drop out. queueJob checks this map so it can ignore results for a view that has
     * since been given another url.
     */
    private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());//记录所有ImageView对应的url
    private Drawable defaultBmp;
    /**
     * Read only by saveImageByUrl; loadBitmap takes its listener as a parameter instead.
     */
    public ImageLoadListener listener;

    /**
     * Set by the constructor from FileManager.appCache and used for both reading and writing disk
     * cache files.
     */
    private static String cacheDir;

    public void setDefaultImg(Drawable dt) {
        defaultBmp = dt;
    }


    /**
     * 获取本类单例
     */
    public static ImageDownloader get(Context context) {
        // Created on the first call without any locking; the context is used only on that first
        // call.
        if (null == imageDownloader) {
            imageDownloader = new ImageDownloader(context);
        }
        return imageDownloader;
    }

    public ImageDownloader setDefaultBmp(Drawable defaultBmp) {
        this.defaultBmp = defaultBmp;
        // Returns the shared instance rather than this, for chaining after get.
        return imageDownloader;
    }

    /**
     * 加载网络图片
     */
    public void loadBitmap(String url, ImageView imageView) {
        // Width and height of 0 keep the downloaded image at its original size.
        loadBitmap(url, imageView, 0, 0, null);
    }

    /**
     * 加载网络图片
     */
    public void loadBitmap(String url, ImageView imageView, ImageLoadListener listener) {
        loadBitmap(url, imageView, 0, 0, listener);
    }

    /**
     * 此方法为核心调用方法。减少ui线程阻塞。
     */
    public void loadBitmap(String url, ImageView imageView, int width, int height, ImageLoadListener listener) {
        // Non-http(s) urls fail at once, before the view is mapped or changed.
        if (!URLUtil.isNetworkUrl(url)) {
            if (listener != null){
                listener.failure();
            }
            return;
        }
        Bitmap bitmap;
        // Recorded before any lookup, so a later request for the same view replaces this url and
        // stale downloads are dropped.
        imageViews.put(imageView, url);
        if (isCache) {
            // Memory hits set the bitmap and report success synchronously, with no thread switch.
            bitmap = getBitMapFromCache(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.success(bitmap);
                }
            } else {
                // The disk cache is keyed by the whole url: two urls ending in the same file name
                // keep their own images.
                final String hashResult = String.valueOf(url.hashCode());
                // hashCode can be negative, so a file name may start with a minus sign, e.g.
                // "-1234567".
                File imgFile = new File(cacheDir, hashResult);
                if (imgFile.exists()) {
                    LogUtil.i(TAG, hashResult + "加载从SD卡中...");
                    Bitmap sdBmp = getBitmap(imgFile);
                    // A cache file that fails to decode is treated as a miss and fetched again;
                    // the new download overwrites it.
                    if (sdBmp == null) {
                        imageView.setImageDrawable(defaultBmp);
                        queueJob(url, imageView, width, height, listener);
                    } else {
                        imageView.setImageBitmap(sdBmp);
                        if (listener != null) {
                            listener.success(sdBmp);
                        }
                        // A disk hit is moved into memory so the next request skips the file read.
                        cache.put(url, new SoftReference<Bitmap>(sdBmp));
                    }
                } else {
                    imageView.setImageDrawable(defaultBmp);
                    queueJob(url, imageView, width, height, listener);
                }
            }
        } else {
            imageView.setImageDrawable(defaultBmp);
            queueJob(url, imageView, width, height, listener);
        }
    }

    /**
     * 加入线程池处理
     */
    private void queueJob(final String url, final ImageView imageView, final int width, final int height,
                          final ImageLoadListener listener) {
        /* Create handler in UI thread. */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bitmap bmp = (Bitmap) msg.obj;
                String tag = imageViews.get(imageView);
                // If the view now maps to a different url, or is no longer in the map, the result
                // is ignored entirely, including the listener and both caches.
                if (tag != null && tag.equals(url)) {
                    if (bmp != null) {
                        imageView.setImageBitmap(bmp);
                        if (listener != null) {
                            listener.success(bmp);
                        }
                        try {
                            // The disk copy is written only when external storage is present; a
                            // failed write is logged, and the bitmap still goes to memory.
                            if (isCache && AppUtil.isSDcardExist()) {
                                saveImage(url, bmp);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isCache) {
                            cache.put(url, new SoftReference<Bitmap>(bmp));
                        }
                    } else {
                        // A null bitmap, from a non-200 response or an IOException inside the
                        // fetch, reports failure.
                        if (listener != null) {
                            listener.failure();
                        }
                    }
                }
            }
        };

        pool.execute(new Runnable() {

            public void run() {
                try {
                    /* Download the image from Internet. */
                    Bitmap bmp = downloadBitmap(url, width, height);
                    /* Prepare the message bound to the handler. */
                    Message message = Message.obtain();
                    message.obj = bmp;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // An exception here means no message is sent, so neither success nor failure
                    // reaches the listener.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存图片
     */
    public void saveImageByUrl(final String url) {
        // The listener set for this call, so a later call's listener does not take its result.
        final ImageLoadListener listener = this.listener;
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bitmap bmp = (Bitmap) msg.obj;
                // Unlike queueJob there is no view to check, so every downloaded bitmap is
                // reported and cached.
                if (bmp != null) {
                    if (listener != null) {
                        listener.success(bmp);
                    }
                    try {
                        if (isCache && AppUtil.isSDcardExist()) {
                            saveImage(url, bmp);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (isCache) {
                        cache.put(url, new SoftReference<Bitmap>(bmp));
                    }

                } else {
                    if (listener != null) {
                        listener.failure();
                    }
                }
            }
        };

        pool.execute(new Runnable() {

            public void run() {
                try {
                    /* Download the image from Internet. */
                    Bitmap bmp = downloadBitmap(url, 0, 0);
                    /* Prepare the message bound to the handler. */
                    Message message = Message.obtain();
                    message.obj = bmp;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存图片
     */
    public void saveImageByUrl(String url, ImageLoadListener listener) {
        // The listener stays stored on the shared instance after this call, so a later
        // saveImageByUrl(url) without one still reports to it.
        setListener(listener);
        saveImageByUrl(url);
    }

    private ImageDownloader(Context context) {
        // Throws if FileManager has not created its folders yet, since appCache would still be
        // null.
        cacheDir = FileManager.appCache.getAbsolutePath();
        LogUtil.i(TAG, "cacheDir" + cacheDir);
        defaultBmp = context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, R2.drawable.wx_default_img));
    }

    /**
     * 从缓存中获取图片
     */
    public Bitmap getBitMapFromCache(String url) {
        Bitmap bitmap = null;
        // A cleared soft reference returns null here, which callers treat as a miss.
        if (cache.containsKey(url)) {
            bitmap = cache.get(url).get();
        }
        return bitmap;
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 从SD中取图片
     */
    public static Bitmap getBitmap(File imageFile) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(imageFile);
            // Returns null when the file is missing or its bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public interface ImageLoadListener {
        void failure();

        void success(Bitmap bitmap);
    }

    /**
     * 下载图片并对它缩放处理
     */
    private Bitmap downloadBitmap(String url, int width, int height) throws Exception {
        Bitmap bmp = getNetBitmap(url);
        // Scaling happens only when both sizes are positive, and it stretches to exactly width by
        // height, e.g. 400x300 with 100x100 gives a 100x100 image, ignoring aspect ratio.
        if (width > 0 && height > 0 && bmp != null) {
            bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        }
        return bmp;
    }

    /**
     * 保存文件
     */
    private static void saveImage(String url, Bitmap bitmap) throws IOException {
        if (null == url || null == bitmap) {
            return;
        }

        // Uses the same hashCode naming as the lookup in loadBitmap, so the file written here is
        // the one read back later; an existing file is overwritten.
        String hashResult = String.valueOf(url.hashCode());
        File file = new File(cacheDir, hashResult);
        FileOutputStream fos = new FileOutputStream(file);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }

    /**
     * 根据 url获取网络图片
     */
    private static Bitmap getNetBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = null;
        // http and https go to separate methods; any other scheme returns null.
        if(URLUtil.isHttpUrl(url)){
            bitmap = getBitmapWithHttp(url);
        }else if(URLUtil.isHttpsUrl(url)){
            bitmap = getBitmapWithHttps(url);
        }
        return bitmap;
    }
    /**
     * 根据HTTP的 url获取网络图片
     */
    private static Bitmap getBitmapWithHttp(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only a 200 response is decoded; any other code yields null without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 根据HTTPS的 url获取网络图片
     */
    private static Bitmap getBitmapWithHttps(String url) {
        Bitmap bitmap = null;
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    private String getExternalCacheDir(Context context) {
        // When hasExternalCacheDir is false, builds the usual app cache path under the external
        // storage root.
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir().getPath();
        }

        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache";
        return Environment.getExternalStorageDirectory().getPath() + cacheDir;
    }

    private static boolean hasExternalCacheDir() {
        // FROYO is API 8, where Context.getExternalCacheDir was added.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
