/*
 * NetHelper calls these on the main thread, beginOnNetWork before succeedOnResult or
 * failedOnError.
 */
package wx.game.sdk.plugin.network;

public interface RequestCallback<T> {

    void beginOnNetWork();

    void succeedOnResult(T result);

    void failedOnError(int errcode, String err);

}
