package com.galnovio.jhyy.taptap.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Description  weChat回调类
 */
public class WXEntryActivity extends WXCallbackActivity {

}
