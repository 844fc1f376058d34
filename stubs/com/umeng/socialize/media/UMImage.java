// Stand-in for the Umeng share SDK's UMImage: an image to share, from a drawable id, a URL, a bitmap or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Object source;

    public UMImage(Context context, int drawableId) {
        source = drawableId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    /** The drawable id (Integer), URL (String), Bitmap or File the image was made from. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "UMImage{" + source + "}";
    }
}
