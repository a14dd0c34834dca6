// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
