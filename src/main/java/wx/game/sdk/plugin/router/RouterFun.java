/*
 * Contract for a routed handler: a boolean pre-check on URL, params and config, then a call that
 * returns a network task.
 */
package wx.game.sdk.plugin.router;

import wx.game.sdk.plugin.network.NetConfig;
import wx.game.sdk.plugin.network.NetTask;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.network.RequestCallback;

public interface RouterFun {

    boolean preCall(String url, ParamsMap p, NetConfig config);

    NetTask call(String url, ParamsMap p, NetConfig config, RequestCallback<?> callback);

}
