/*
 * Reads bundled app assets by name, either copying one to a file path or loading it whole into
 * memory. Both methods log a failure under the package name and return a failure value (false or
 * null) instead of throwing.
 */
package com.cymezo.game;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsHelper {

    public static boolean CopyAssets(Context context, String strAssets, String strOutPath){
        try {
            InputStream input = context.getAssets().open(strAssets);
            File file = new File(strOutPath);
            // Missing parent folders and the file are created first; an existing file is
            // overwritten from its start by the copy loop below.
            if (!file.exists()) {
                Log.d(context.getPackageName(), "Create the file:" + strOutPath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            int byteCount = 0;
            byte[] buffer = new byte[1024];
            while ((byteCount = input.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            input.close();
            fos.close();
            return true;
        }
        catch(Exception e)
        {
            Log.e(context.getPackageName(), e.getMessage());
            return false;
        }
    }
    public static byte[] LoadAssets(Context context, String strAssets){
        try (InputStream input = context.getAssets().open(strAssets)) {
            // The buffer is sized from available(), so a zero result returns null just like a
            // missing asset; the loop keeps reading until that many bytes have arrived or the
            // stream ends.
            int length = input.available();
            if(length > 0)
            {
                byte[] bytes = new byte[length];
                int offset = 0;
                int count;
                while (offset < length && (count = input.read(bytes, offset, length - offset)) != -1) {
                    offset += count;
                }
                return bytes;
            }
            return null;
        }
        catch(Exception e)
        {
            Log.e(context.getPackageName(), e.getMessage());
            return null;
        }
    }
}
