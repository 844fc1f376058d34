// Stand-in for the Kuaishou (Kwai) ad monitor SDK's TurboAgent: keeps what it is told. Each call goes to
// events ("init <appId>", "active", "pause", "resume", "pay <amount>", "register"); tests read events.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        events.add("init " + turboConfig.getAppId());
    }

    public static void onAppActive() {
        events.add("active");
    }

    public static void onPagePause() {
        events.add("pause");
    }

    public static void onPageResume() {
        events.add("resume");
    }

    public static void onPay(double amount) {
        events.add("pay " + amount);
    }

    public static void onRegister() {
        events.add("register");
    }
}
