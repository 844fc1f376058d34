// Stand-in for the Kuaishou (Kwai) ad monitor SDK's TurboConfig: the app id/name given to TurboAgent.init.
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Copies the builder's app id, name and debug flag at build(), so later builder changes don't
 * reach it; create ignores its context.
 */
public class TurboConfig {
    private final String appId;
    private final String appName;
    private final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        appId = builder.appId;
        appName = builder.appName;
        enableDebug = builder.enableDebug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appName;
        private boolean enableDebug;

        private TurboConfigBuilder() {
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
