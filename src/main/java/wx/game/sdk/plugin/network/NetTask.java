/*
 * Holds one request's URL, parameter map, callback and config; NetHelper's Request reads all four,
 * and the callback is also read on the main thread.
 */
package wx.game.sdk.plugin.network;

public class NetTask {

    public String url;
    public ParamsMap map;
    public RequestCallback<?> callback;
    public NetConfig config;

    public NetTask(String url, ParamsMap map, RequestCallback<?> callback, NetConfig config) {
        this.url = url;
        this.map = map;
        this.callback = callback;
        this.config = config;
    }

}
