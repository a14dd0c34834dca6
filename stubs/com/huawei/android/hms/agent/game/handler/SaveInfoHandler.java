// Stand-in for HUAWEI Mobile Services.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {

	void onResult(int rtnCode);
}
