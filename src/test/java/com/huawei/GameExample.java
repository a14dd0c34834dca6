package com.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Plays the game's Unity scripts: launches the app and UnityActivity, calls it as a game would and prints
 * the activity's log and the messages that reach Unity. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String pub = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String priv = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		UnityActivity activity = Robolectric.setupActivity(UnityActivity.class);
		UnityActivity.setCallBack("Shop", "OnPaid");
		activity.init("10086", "900086", pub, priv, pub, priv, "Shop");
		activity.login();
		shadowOf(Looper.getMainLooper()).idle();
		activity.loginGame();
		shadowOf(Looper.getMainLooper()).idle();
		activity.savePlayerInfo();
		activity.pay("6", "gems", "60 gems");
		shadowOf(Looper.getMainLooper()).idle();
		activity.logout();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
