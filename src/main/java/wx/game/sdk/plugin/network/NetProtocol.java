/*
 * Two steps ParamsMap.Builder.create runs on a map, create before sign.
 */
package wx.game.sdk.plugin.network;

public interface NetProtocol {
    void create(ParamsMap paramsMap);

    void sign(ParamsMap paramsMap);
}
