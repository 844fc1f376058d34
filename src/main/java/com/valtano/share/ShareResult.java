/*
 * Three share outcomes; unlike IShareListener's int codes, there is no start state.
 */
package com.valtano.share;

public enum ShareResult {
    success, cancel, fail
}
