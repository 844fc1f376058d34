/*
 * Maps URL strings to handler objects through one static registry shared by every caller.
 * Registration, removal and lookup are each synchronized on the class, so they can be called from
 * any thread.
 */
package wx.game.sdk.plugin.router;

import java.util.HashMap;
import java.util.Map;

public class Router {

    private RouterFun fun;
    private String url;

    public Router(String url, RouterFun fun) {
        this.url = url;
        this.fun = fun;
    }

    public RouterFun getFun() {
        return fun;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Keyed by URL, so registering a second router with the same URL replaces the first, and
     * removing by URL drops whichever router holds it.
     */
    private static Map<String, Router> sRouters = new HashMap<>();

    public static synchronized void registerRouter(Router router) {
        sRouters.put(router.getUrl(), router);
    }

    public static synchronized void removeRouter(Router router) {
        sRouters.remove(router.getUrl());
    }

    public static synchronized Router findRouter(String url) {
        return sRouters.get(url);
    }
}
