/*
 * Checks UnityActivity against the HMSAgent stub. Each test sets the stub's static answer fields,
 * drives the activity's SDK calls and idles the main looper so the stub's posted answers arrive.
 * It then reads the stub's captured request, the pending request ids in SharedPreferences, or the
 * messages logged under the tag "Unity". The stub's fields and the callback target are static and
 * outlive a test, so setUp resets them first.
 */
package com.huawei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.pay.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

	ActivityController<UnityActivity> controller;
	UnityActivity activity;
	String pub, priv;

	@Before
	public void setUp() throws Exception {
		HMSAgent.connected = false;
		HMSAgent.Hwid.signInCode = HMSAgent.Game.loginCode = 0;
		// 30000 is the stub's unpaid default for both payment and order lookup.
		HMSAgent.Pay.payCode = HMSAgent.Pay.orderCode = 30000;
		HMSAgent.Pay.payResult = null;
		HMSAgent.Pay.orderResult = null;
		UnityActivity.setCallBack("TJSDK", "OnPayResult");
		// A fresh RSA pair each test, Base64 without line breaks, in the PKCS#8 and X.509 forms
		// PaySignUtil decodes.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		pub = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		priv = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		// setup() runs the activity through create, start and resume, which is why the
		// float-window test finds the window already shown.
		controller = Robolectric.buildActivity(UnityActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Pending ids must be in the preferences before activity.init, which restores them. Each id
	 * maps to the product "gem", which a restore message then reports, as in "restore|gem|r1".
	 */
	void init(String... pending) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("pay_request_ids", 0).edit()
				.putStringSet("UN_CHECK_PAY_REQUEST_IDS", new HashSet<String>(Arrays.asList(pending)));
		for (String id : pending) {
			editor.putString(id, "gem");
		}
		editor.commit();
		activity.init("app", "cp", "", "", pub, priv, "shop");
		// Delivers the connect answer the stub posted during init.
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins every message logged under "Unity" with a trailing ";", for example
	 * "Shop.OnPaid(1|id);".
	 */
	String unity() {
		String messages = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages += item.msg + ";";
		}
		return messages;
	}

	/** Whether pay pays at once (logged in) rather than signing in to the game first, here made to fail. */
	boolean paysAtOnce() {
		// Code 7 makes any game login that pay starts fail, so payReq stays null unless pay skips
		// the login. loginCode stays 7 for the rest of the calling test.
		HMSAgent.Game.loginCode = 7;
		HMSAgent.Pay.payReq = null;
		activity.pay("6", "gem", "60 gems");
		idle();
		return HMSAgent.Pay.payReq != null;
	}

	@Test
	public void floatWindowShowsOnResumeAndHidesOnPause() {
		assertTrue(HMSAgent.Game.floatShown);
		controller.pause();
		assertFalse(HMSAgent.Game.floatShown);
	}

	@Test
	public void initRestoresPendingIdsAndConnects() {
		init("r1");
		assertEquals(Collections.singleton("r1"), activity.unCheckPayRequestId);
		assertTrue(HMSAgent.connected);
	}

	@Test
	public void signInAndOutSetTheLoginState() {
		init();
		// Sign-in code 6 fails, so the first login leaves the activity logged out.
		HMSAgent.Hwid.signInCode = 6;
		activity.login();
		idle();
		assertFalse(paysAtOnce());
		HMSAgent.Hwid.signInCode = 0;
		activity.login();
		idle();
		assertTrue(paysAtOnce());
		activity.logout();
		idle();
		assertFalse(paysAtOnce());
	}

	@Test
	public void loginGameShowsFloatAndLogsInAndFailureLogsOut() {
		init();
		// Hidden first, so the assertion shows that loginGame itself shows the window again.
		activity.hidefloat();
		activity.loginGame();
		idle();
		assertTrue(HMSAgent.Game.floatShown);
		assertTrue(paysAtOnce());
		// paysAtOnce left loginCode at 7, so this second game login fails, and the test expects it
		// to log the player out.
		activity.loginGame();
		idle();
		assertFalse(paysAtOnce());
	}

	@Test
	public void savePlayerInfoHandsItOver() {
		activity.savePlayerInfo();
		assertEquals("hunter", HMSAgent.Game.savedInfo.role);
		assertEquals("20", HMSAgent.Game.savedInfo.area);
	}

	@Test
	public void payLogsInFirstThenSendsUnpaidAndKeepsItPending() {
		init();
		// The German locale writes a decimal comma, so "6.00" shows the amount is formatted
		// without the default locale.
		Locale.setDefault(Locale.GERMANY);
		activity.setCallBack("Shop", "OnPaid");
		activity.pay("6", "gem", "60 gems");
		idle();
		String id = HMSAgent.Pay.payReq.requestId;
		assertEquals("6.00", HMSAgent.Pay.payReq.amount);
		assertTrue(PaySignUtil.checkSign(HMSAgent.Pay.payReq, pub));
		// No payment answer was set, so the stub's 30000 comes back and the callback reports 1
		// with the request id.
		assertEquals("Shop.OnPaid(1|" + id + ");", unity());
		SharedPreferences sp = activity.getSharedPreferences("pay_request_ids", 0);
		assertTrue(sp.getStringSet("UN_CHECK_PAY_REQUEST_IDS", null).contains(id));
		assertEquals("gem", sp.getString(id, null));
	}

	@Test
	public void paidWithGoodSignSendsSuccessAndBadSignFailure() {
		init();
		activity.login();
		idle();
		PayResultInfo result = HMSAgent.Pay.payResult = new PayResultInfo();
		result.amount = "6.00";
		// The sign covers the non-empty fields other than sign, here only amount, so changing
		// amount afterwards breaks it.
		result.sign = PaySignUtil.calculateSignString(result, priv);
		HMSAgent.Pay.payCode = 0;
		activity.pay("6", "gem", "60 gems");
		idle();
		String first = HMSAgent.Pay.payReq.requestId;
		// The old sign no longer matches "0.01", so this second pay is expected to report 1.
		result.amount = "0.01";
		activity.pay("6", "gem", "60 gems");
		idle();
		assertEquals("TJSDK.OnPayResult(0|" + first + ");TJSDK.OnPayResult(1|" + HMSAgent.Pay.payReq.requestId + ");", unity());
	}

	@Test
	public void restoreSendsPaidOrderAndDropsIt() {
		init("r1");
		OrderResult result = HMSAgent.Pay.orderResult = new OrderResult();
		result.requestId = "r1";
		// Signed over requestId alone. Order code 0 then makes loginGame's restore report the
		// order and drop the id.
		result.sign = PaySignUtil.calculateSignString(result, priv);
		HMSAgent.Pay.orderCode = 0;
		activity.loginGame();
		idle();
		assertEquals("TJSDK.OnPayResult(restore|gem|r1);", unity());
		assertTrue(activity.unCheckPayRequestId.isEmpty());
	}

	@Test
	public void restoreKeepsUnfinishedOrderAndDropsFailedOne() {
		init("r1");
		// With 30012 the id stays pending. With 30000 it is dropped without any message to Unity.
		HMSAgent.Pay.orderCode = 30012;
		activity.loginGame();
		idle();
		assertEquals(Collections.singleton("r1"), activity.unCheckPayRequestId);
		HMSAgent.Pay.orderCode = 30000;
		activity.loginGame();
		idle();
		assertTrue(activity.unCheckPayRequestId.isEmpty());
		assertEquals("", unity());
	}
}
