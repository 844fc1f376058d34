/*
 * Forwards a named step to the game through SDKCall under "sendStep".
 */
package com.base;

import com.draralia.utils.ExecuteGameFunc;

public class SendUserStep {
    public static void sendStep(String stepName) {
        ExecuteGameFunc.SDKCall("sendStep", stepName);
    }
}
