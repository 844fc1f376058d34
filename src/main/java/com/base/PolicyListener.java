/*
 * Callback pair telling the caller whether a policy prompt was accepted or declined.
 */
package com.base;

public interface PolicyListener {
    void affirm();

    void cancel();
}
