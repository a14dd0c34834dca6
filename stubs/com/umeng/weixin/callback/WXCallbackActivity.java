// Stand-in for the Umeng share SDK's WeChat callback (not served here): a plain Activity.
package com.umeng.weixin.callback;

public class WXCallbackActivity extends android.app.Activity {
}
