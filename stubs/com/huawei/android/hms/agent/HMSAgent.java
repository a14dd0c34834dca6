// Stand-in for HUAWEI Mobile Services' sign-in, game and payment services (not rebuilt). Like the real
// service it answers through the handler later, on the main thread. By default sign-in and game login
// succeed with a stand-in player and payment answers unpaid; a test may set other answers in the fields.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {

	public static boolean connected;

	static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/**
	 * Empty in this stub, whereas the real HMSAgent.init prepares the agent for the given
	 * activity.
	 */
	public static void init(Activity activity) {
	}

	/**
	 * Always answers code 0 here and sets connected for tests, whereas the real agent connects to
	 * HUAWEI Mobile Services on the device and can answer with a failure code.
	 */
	public static void connect(Activity activity, final ConnectHandler handler) {
		later(new Runnable() {
			public void run() {
				connected = true;
				handler.onConnect(0);
			}
		});
	}

	public static void checkUpdate(Activity activity) {
	}

	public static class Hwid {

		public static int signInCode = 0;
		public static SignInHuaweiId account = new SignInHuaweiId("Player", "openid-1", "");

		public static void signIn(boolean forceLogin, final SignInHandler handler) {
			later(new Runnable() {
				public void run() {
					handler.onResult(signInCode, signInCode == 0 ? account : null);
				}
			});
		}

		public static void signOut(final SignOutHandler handler) {
			later(new Runnable() {
				public void run() {
					handler.onResult(0, new SignOutResult());
				}
			});
		}
	}

	public static class Game {

		public static int loginCode = 0;
		public static GameUserData player = new GameUserData("Player", "player-1", 1, 1);
		public static GamePlayerInfo savedInfo;
		public static boolean floatShown;

		public static void login(final LoginHandler handler, int forceLogin) {
			later(new Runnable() {
				public void run() {
					handler.onResult(loginCode, loginCode == 0 ? player : null);
				}
			});
		}

		public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
			savedInfo = info;
			later(new Runnable() {
				public void run() {
					handler.onResult(0);
				}
			});
		}

		public static void showFloatWindow(Activity activity) {
			floatShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatShown = false;
		}
	}

	public static class Pay {

		/** Unpaid: a non-zero code and no result, until a test sets code 0 and a result. */
		public static int payCode = 30000;
		public static PayResultInfo payResult;
		public static int orderCode = 30000;
		public static OrderResult orderResult;
		public static PayReq payReq;

		public static void pay(PayReq request, final PayHandler handler) {
			payReq = request;
			later(new Runnable() {
				public void run() {
					handler.onResult(payCode, payResult);
				}
			});
		}

		public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
			later(new Runnable() {
				public void run() {
					handler.onResult(orderCode, orderResult);
				}
			});
		}
	}
}
