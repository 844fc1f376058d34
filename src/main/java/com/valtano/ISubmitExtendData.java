/*
 * ThirdPartyManager.submitExtendData hands the same string to every implementer.
 */
package com.valtano;

public interface ISubmitExtendData extends IThirdParty {
    void submitExtendData(String data);
}
