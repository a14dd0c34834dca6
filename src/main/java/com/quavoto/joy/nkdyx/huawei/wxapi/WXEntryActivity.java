/*
 * Inherits all WeChat callback handling from the Umeng library's WXCallbackActivity.
 */
package com.quavoto.joy.nkdyx.huawei.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
