/*
 * Optional wrapper hook that GameActivityBase calls before any wrapper's onCreate.
 */
package com.valtano;

import com.base.GameActivityBase;

public interface IBeforeWrapperOnCreate extends IThirdParty {
    void beforeWrapperOnCreate(GameActivityBase activity);
}
