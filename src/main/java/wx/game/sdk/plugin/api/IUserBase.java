/*
 * User actions: user centre and user server pages, phone binding and the JH theme switch.
 */
package wx.game.sdk.plugin.api;

import android.app.Activity;

public interface IUserBase {

    void openUserCenter(Activity activity);

    void openUserServer(Activity activity);

    void sdkUserBindPhone(Activity activity);

    void setJHTheme(boolean enable);

}
