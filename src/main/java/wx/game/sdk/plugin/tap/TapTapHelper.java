package wx.game.sdk.plugin.tap;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.base.BaseActivity;
import wx.game.sdk.plugin.controller.NetWorkHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.ToastUtil;

/**
 * Holds the TapTap account captured during TapTap login and uses it to bind that account to an
 * existing game user. After a successful bind it logs in again with the same account. A lazily
 * created singleton shares the stored account between the login and bind screens.
 */
public class TapTapHelper {

    public interface TapTapBindFailCallback {
        void bindFail(int code, String msg);
    }

    private TapTapUser tapTapUser;

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialisation makes that creation thread-safe.
     */
    public static class InstanceHolder {
        private static final TapTapHelper instance = new TapTapHelper();

        private InstanceHolder() {
        }
    }

    private TapTapHelper() {
    }

    public static TapTapHelper getInstance() {
        return TapTapHelper.InstanceHolder.instance;
    }

    /**
     * On success it closes the screen and all BaseActivity screens, then sets the user on the
     * plugin. Failure returns without action.
     */
    private void tapTapLogin(Activity activity, TapTapUser tapTapUser) {
        NetWorkHelper.tapTapLogin(activity,tapTapUser.UnionId,tapTapUser.kid,
                tapTapUser.nick,tapTapUser.openId,
                new Function1<UserInfo, Unit>() {
                    @Override
                    public Unit invoke(UserInfo userInfo) {
                        activity.finish();
                        BaseActivity.finishAll();
                        SDKPlugin.getInstance().setUserInfo(userInfo);
                        return null;
                    }
                }, new Function2<Integer, String, Unit>() {
                    @Override
                    public Unit invoke(Integer code, String msg) {
                        return null;
                    }
                });
    }

    public void bindTapTapByUser(Activity activity, UserInfo user, TapTapBindFailCallback callback) {
        // The account comes from the earlier TapTap login; if none was stored, the field reads
        // below throw a NullPointerException.
        TapTapUser tapTapUser =  TapTapHelper.getInstance().getTapTapUser();
        NetWorkHelper.tapTapBind(activity, user, tapTapUser.openId, tapTapUser.kid, tapTapUser.nick, tapTapUser.UnionId, new Function1<UserInfo, Unit>() {
            @Override
            public Unit invoke(UserInfo userInfo) {
                ToastUtil.toastLong(activity,"TapTap用户绑定示例游戏账号完成");
                // After the bind succeeds, the same TapTap account logs in again so the player
                // ends up signed in.
                tapTapLogin(activity, tapTapUser);
                return null;
            }
        }, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer code, String msg) {
                callback.bindFail(code, msg);
                return null;
            }
        });
    }

    public TapTapUser getTapTapUser() {
        return tapTapUser;
    }

    public void setTapTapUser(TapTapUser tapTapUser) {
        this.tapTapUser = tapTapUser;
    }

}
