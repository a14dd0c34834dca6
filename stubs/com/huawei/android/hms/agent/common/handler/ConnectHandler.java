// Stand-in for HUAWEI Mobile Services.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

	void onConnect(int rst);
}
