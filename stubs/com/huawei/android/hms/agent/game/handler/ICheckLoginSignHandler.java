// Stand-in for HUAWEI Mobile Services.
package com.huawei.android.hms.agent.game.handler;

public interface ICheckLoginSignHandler {

	void onCheckResult(String rtnCode, String resultDesc, boolean isCheckSuccess);
}
