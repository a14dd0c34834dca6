// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

	public String requestId;
	public String amount;
	public String sign;
}
