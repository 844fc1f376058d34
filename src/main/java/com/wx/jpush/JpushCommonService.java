package com.wx.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * Description 极光推送公共服务
 */
public class JpushCommonService extends JCommonService {
}
