// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.pay;

public class OrderResult {

	public String requestId;
	public String returnDesc;
	public String sign;

	public String getRequestId() {
		return requestId;
	}

	public String getReturnDesc() {
		return returnDesc;
	}
}
