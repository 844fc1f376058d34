/*
 * Keeps a static table of login launch parameters, keyed by package name, that initParma fills;
 * lookups find nothing until it has run, and repeated calls overwrite the same entry instead of
 * adding another.
 */
package com.beltara;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国移动一键登录的启动参数（app id 与 app key），按应用包名存放。
 */
public class CmccDB {

    public static final Map<String, CmccData> dataMap = new HashMap<>();

    /**
     * 把各包名的移动参数载入 dataMap。
     */
    public static void initParma(Activity activity) {
        dataMap.put("com.galnovio.jhyyhj.taptap", new CmccData("300000000000", "localkey"));
    }

    /**
     * Immutable id and key pair; toString prints both values.
     */
    public static class CmccData {
        private final String app_id;
        private final String app_key;

        public CmccData(String app_id, String app_key) {
            this.app_id = app_id;
            this.app_key = app_key;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_key() {
            return app_key;
        }

        @Override
        public String toString() {
            return "CmccData{app_id='" + app_id + "', app_key='" + app_key + "'}";
        }
    }
}
