// Stand-in for HUAWEI Mobile Services.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {

	void onResult(int rtnCode, SignOutResult signOutResult);
}
