/*
 * The push channel's contract. The three AddLocalPush overloads schedule a notification under an
 * identifier, which RemoveLocalPush also takes. They differ in when it fires: at a calendar date
 * and time, on a weekday at a time, or after a delay in seconds. ClearBadge acts on the badge
 * count.
 */
package com.valtano.jpush;

import android.content.Context;

import com.valtano.IThirdParty;

/**
 * 推送（极光）的渠道封装：本地推送、角标、注册ID
 */
public interface IPushManger extends IThirdParty {
    String getRegistrationId(Context context);

    void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                      int year, int month, int day, int hour, int minute, int second);

    void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                      int weekday, int hour, int minute, int second);

    void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                      int delaySecond);

    void RemoveLocalPush(String identifier);

    void ClearBadge();
}
