// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

	private String displayName;
	private String openId;
	private String photoUrl;

	public SignInHuaweiId(String displayName, String openId, String photoUrl) {
		this.displayName = displayName;
		this.openId = openId;
		this.photoUrl = photoUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getOpenId() {
		return openId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
}
