// Stand-in for HUAWEI Mobile Services (not served here): the login sign is checked by HUAWEI's server,
// which isn't here, so the answer is that the sign was not checked.
package com.huawei.android.hms.agent.game;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public class GameLoginSignUtil {

	public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
			GameUserData userData, ICheckLoginSignHandler handler) {
		handler.onCheckResult("-1", "not checked: HUAWEI's server is not here", false);
	}
}
