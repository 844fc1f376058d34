package com.download;

import android.content.Context;
import android.view.View;

/**
 * 按名称查找应用包内的资源。
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static View inflateViewByXML(Context context, String name) {
        int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return View.inflate(context, layoutId, null);
    }
}
