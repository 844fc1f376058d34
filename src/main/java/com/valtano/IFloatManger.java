/*
 * ThirdPartyManager.showSdkFloat passes the flag to every implementing wrapper.
 */
package com.valtano;

public interface IFloatManger extends IThirdParty {
    void isShowFloat(boolean isShow);
}
