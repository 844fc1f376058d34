package com.base.activity;

import com.base.ApplicationBase;

/**
 * 渠道 Application 的公共基类
 */
public abstract class CommonApplication extends ApplicationBase {
}
