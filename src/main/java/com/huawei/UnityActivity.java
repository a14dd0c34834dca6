/*
 * Bridges a Unity game to HMSAgent sign-in, game login and payment, and reports payment outcomes
 * back to Unity as UnitySendMessage strings. The game calls init first; it stores the app and key
 * parameters, loads the persisted set of unconfirmed payment request IDs and connects the service,
 * and pay, checkPay and the cache helpers all rely on that state. When isLogin is false, pay
 * starts a game login and resumes itself from the login callback using the price and product
 * fields it saved. Each started payment's request ID is persisted with its product name, and a
 * later game login queries every persisted ID, reports verified ones as "restore" and drops
 * resolved ones from the cache.
 */
package com.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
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
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class UnityActivity extends UnityPlayerActivity {

	/**
	 * Set in onCreate; init, the float window calls and toasts all pass it, so they need onCreate
	 * to have run first.
	 */
	Activity mActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Shown on each resume and hidden on each pause, so the float window is visible only while
		// this activity is in the foreground.
		showfloat();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hidefloat();
	}

	private static String TAG = "Unity_Huawei_Pay";
	/**
	 * Set by both the account sign-in and the game login callbacks, and cleared by logout and
	 * failed logins; pay reads it to decide whether to log in first.
	 */
	private boolean isLogin = false;

	//应用及支付参数，由init传入
	String appId="";
	String cpId="";
	String game_public_key="";
	String game_priv_key="";
	String pay_pub_key="";
	String pay_priv_key="";
	private String merchantName="示例商户名称"; //替换为商户名称

	/**
	 * Target object and method for every message sent to Unity; both are static, so setCallBack
	 * changes them for all later results, including callbacks already in flight.
	 */
	private static String callBackClassName="TJSDK";
	private static String callBackFunctionName="OnPayResult";
	
	public static void UnitySendMessage(String str){
		UnityPlayer.UnitySendMessage(callBackClassName, callBackFunctionName, str);
	}
	public static void setCallBack(String name , String fun ){
		Log.i(TAG, "setCallBack: "+name+","+fun);
		callBackClassName = name;
		callBackFunctionName = fun;
	}

	public void showLog(String message)
	{
		Log.i(TAG, message);
	}

	/**
	 * Preference key under which the whole set of request IDs awaiting confirmation is saved; each
	 * ID is also stored as its own key, with the product name as its value.
	 */
	static final private String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
    Set<String> unCheckPayRequestId = null;
    SharedPreferences sp = null;
	/**
	 * Must run before pay, loginGame or checkPay, since sp and unCheckPayRequestId stay null until
	 * this method sets them.
	 */
	@SuppressLint("NewApi")
	public void init(String appId,String cpId,String game_public_key,String game_priv_key
					 ,String pay_pub_key,String pay_priv_key,String merchantName) {
    	this.appId = appId;
    	this.cpId = cpId;
    	this.game_public_key = game_public_key;
    	this.game_priv_key = game_priv_key;
    	this.pay_pub_key = pay_pub_key;
    	this.pay_priv_key = pay_priv_key;
    	this.merchantName = merchantName;
    	
        sp = mActivity.getSharedPreferences("pay_request_ids",Context.MODE_PRIVATE);
        //复制一份，SharedPreferences返回的集合不可直接修改后再保存
        unCheckPayRequestId = new HashSet<String>(sp.getStringSet(UNCHECKPAYREQUESTID, new HashSet<String>()));

		HMSAgent.init(mActivity);
		//建立服务连接
		HMSAgent.connect(mActivity, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				showLog("HMS connect end:" + rst);
			}
		});


		/* 检查是否有hms 更新 */
		HMSAgent.checkUpdate(mActivity);
	}


	public void login(){
		// Only records the outcome in isLogin and the log; unlike loginGameAndPay, a successful
		// sign-in starts neither checkPay nor a pending payment.
		HMSAgent.Hwid.signIn(true, new SignInHandler() {
			@Override
			public void onResult(int rtnCode, SignInHuaweiId signInResult) {
				if (rtnCode == 0 && signInResult != null) {
					showLog("登录成功=========");
					showLog("昵称:" + signInResult.getDisplayName());
					showLog("openid:" + signInResult.getOpenId());
					showLog("头像url:" + signInResult.getPhotoUrl());

					isLogin = true;

				} else {
					showLog("登录---error: " + rtnCode);

					isLogin = false;
				}
			}
		});
	}

	public void logout(){
		HMSAgent.Hwid.signOut(new SignOutHandler() {
			@Override
			public void onResult(int rtnCode, SignOutResult signOutResult) {
				if (rtnCode == 0 && signOutResult != null) {
					showLog("退出登录成功");
				}else {
					showLog("退出登录失败:"+rtnCode);
				}

				isLogin = false;
			}
		});
    }

	public void loginGame(){
		loginGameAndPay(false);

	}

    /**
     * Arguments of the latest pay call, kept so that a pay which must log in first can be replayed
     * from the login callback.
     */
    String price;
    String productName;
    String proDetail;
	/**
	 * With isPay true, a successful login replays pay with the saved fields; with false, it checks
	 * cached unconfirmed orders. If login fails, a pending payment is dropped and nothing is sent
	 * to Unity.
	 */
	private void loginGameAndPay(final boolean isPay){

		//登录信息
		showLog("game login: begin");

		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int retCode, GameUserData userData) {
				if (retCode == 0 && userData != null) {
					showLog("game login: onResult: retCode=" + retCode + "  user="
							+ userData.getDisplayName() + "|" + userData.getPlayerId() + "|" + userData.getIsAuth() + "|" + userData.getPlayerLevel());
					showfloat();

					// The signature check runs only for authenticated players and its result is
					// only logged; isLogin becomes true below whatever it returns.
					if (userData.getIsAuth() == 1) {
						//校验游戏登录签名
						GameLoginSignUtil.checkLoginSign(appId,
								cpId, game_priv_key, game_public_key,
								userData, new ICheckLoginSignHandler() {
									@Override
									public void onCheckResult(String rtnCode, String resultDesc, boolean isCheckSuccess) {
										showLog("game login check sign: onResult: retCode=" + rtnCode +
												"  resultDesc=" + resultDesc + "  isCheckSuccess=" + isCheckSuccess);

									}
								});
					}

    				isLogin = true;

					// isLogin is already true at this point, so the replayed pay takes the payment
					// branch instead of looping back into another login.
					if (isPay) {
						pay(price, productName,  proDetail);
					} else {
						//查询是否有未发货订单
						checkPay();
					}

				} else {
					showLog("game login: onResult: retCode=" + retCode);

					isLogin = false;
				}
			}

			@Override
			public void onChange() {
				showLog("game login: login changed!");

				loginGame();
			}
		}, 1);
    }

	public void savePlayerInfo(){
		showLog("game savePlayerInfo: begin");

		// The player info fields are fixed values assigned here, not taken from any parameter.
		GamePlayerInfo info = new GamePlayerInfo();
		info.rank="level 56";
		info.sociaty="Red Cliff II";
		info.role="hunter";
		info.area="20";

		HMSAgent.Game.savePlayerInfo(info, new SaveInfoHandler() {
			@Override
			public void onResult(int retCode) {
				showLog("game savePlayerInfo: onResult="+retCode);
			}
		});
	}

    public void showfloat(){
		showLog("game showfloat");
		HMSAgent.Game.showFloatWindow(mActivity);
	}

	public void hidefloat(){
		showLog("game hidefloat");
		HMSAgent.Game.hideFloatWindow(mActivity);
	}

	public void pay(String price, String productName, String proDetail){
		this.price = price;
		this.productName = productName;
		this.proDetail = proDetail;
		if (!isLogin) {
			loginGameAndPay(true);
		} else {
			// Float.valueOf throws NumberFormatException for a non-numeric price before any
			// request is built; for example, "6" becomes 6.0 and is later formatted as "6.00".
			float amount = Float.valueOf(price);
			final PayReq payReq = createPayReq(amount, productName, proDetail);

			showLog("game pay: begin:"+payReq.getRequestId() );
			//调用支付接口进行支付
			HMSAgent.Pay.pay(payReq, new PayHandler() {
				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					// Unity receives "0|<requestId>" only when the code is 0, the info is present
					// and its signature verifies against pay_pub_key; every other outcome sends
					// "1|<requestId>".
					if (retCode == 0 && payInfo != null) {
						// 支付成功 建议开发者使用服务端验签
						boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key);
						showLog("game pay: onResult: pay success and checksign=" + checkRst);

						if (checkRst) {
							showToast("支付成功");
							UnitySendMessage("0|" + payReq.getRequestId());

						}else {
							showToast("支付失败");
							UnitySendMessage("1|" + payReq.getRequestId());
						}
					} else if (retCode == -1005
							|| retCode == 30002
							|| retCode == 30005) {
						//这些返回码不记录日志，直接按失败处理
						showToast("支付失败");
						UnitySendMessage("1|" + payReq.getRequestId());
					}else{
						showLog("game pay: onResult: pay fail="+retCode);
						showToast("支付失败");

						UnitySendMessage("1|" + payReq.getRequestId());
					}
				}
			});
            // Cached as soon as the call is issued, whatever the result; no branch of the pay
            // callback removes it, so the ID stays until a later checkPay resolves it.
            addRequestIdToCache(payReq.getRequestId(), productName);
		}
    }

    /**
     * Toast failures are caught and only logged, so a UI error cannot break the payment callback
     * that calls this.
     */
    void showToast(String str){
    	try {
            Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        	 showLog(e.getMessage());
        }
    }

    private void checkPay(){
    	if (unCheckPayRequestId.isEmpty()) {
   		 	showLog("game checkPay: no pay to check");
    	}

    	// Each ID gets its own signed order query; the current time and keyType "1" are set before
    	// signing, so the signature covers them.
    	for (final String reqId : unCheckPayRequestId) {
    		OrderRequest orderReq = new OrderRequest();
    		showLog("game checkPay: begin="+reqId);

    		orderReq.setRequestId(reqId);
    		orderReq.setTime(String.valueOf(System.currentTimeMillis()));
    		orderReq.setKeyType("1");
    		orderReq.setMerchantId(cpId);
    		orderReq.sign = PaySignUtil.calculateSignString(orderReq,pay_priv_key);
    		//查询订单结果
    		HMSAgent.Pay.getOrderDetail(orderReq, new GetOrderHandler() {
				@Override
				public void onResult(int retCode, OrderResult checkPayResult) {
	                // A code 0 result removes the ID even when the signature check fails, but only
	                // a verified one sends "restore|<productName>|<requestId>". The product name
	                // comes from the key written by addRequestIdToCache, or is "null" if that key
	                // is absent.
	                if (retCode == 0 && checkPayResult != null) {
	                	//验签
	               		boolean checkRst = PaySignUtil.checkSign(checkPayResult, pay_pub_key);

	                		showLog("game checkPay: requId=" + checkPayResult.getRequestId() 
	                			+ "   onResult: checkPay success and checksign=" + checkRst);

							if(checkRst) {
	                			//执行发货
								showLog("发放对应商品:"+checkPayResult.getReturnDesc());

								UnitySendMessage("restore|" + sp.getString(reqId,"null") +"|"+ checkPayResult.getRequestId());
	                		}

							removeCacheRequestId(checkPayResult.getRequestId());
				   } else if (retCode == 30012
		                        || retCode == 30002
		                        || retCode == 30013) {
					   // These codes, and 30005 below, leave the ID cached so that the next
					   // checkPay queries it again.
					   showLog("game checkPay: requId=" + reqId + " 支付查询结果：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
			   } else if (retCode == 30005) {
				   showLog("game checkPay: requId=" + reqId + " 支付查询结果：网络问题导致失败，请查询前确保网络是连接的");
			   } else {
				   // Any code not handled above is treated as final, and the ID is removed so it
				   // is not queried again.
				   showLog("game checkPay: requId=" + reqId + "  fail=" + retCode);
				   removeCacheRequestId(reqId);
			   }
				}
			});
    	}
    }

    @SuppressLint("NewApi")
	private void addRequestIdToCache(String requestId, String productName) {
    	 showLog("添加 key:"+requestId + ",value:"+productName);
        // Updates the in-memory copy, writes the whole set back, then writes the per-ID product
        // entry; each commit writes synchronously.
        unCheckPayRequestId.add(requestId);
        sp.edit().putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId).commit();
        sp.edit().putString(requestId, productName).commit();
    }

    @SuppressLint("NewApi")
	public void removeCacheRequestId(String cacheRequestId) {
        // Logs the product name before its key is removed below; removing an ID that is not cached
        // still rewrites the unchanged set.
        showLog("移除 key:"+cacheRequestId + ",value:"+sp.getString(cacheRequestId, "null"));
        unCheckPayRequestId.remove(cacheRequestId);
        sp.edit().putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId).commit();
		sp.edit().remove(cacheRequestId).commit();
    }

	private PayReq createPayReq(float totalAmount, String productName, String proDetail) {
	    PayReq payReq = new PayReq();
	    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS"); //订单ID
	    String requestId = df.format(new Date());
	    // Math.random() is in [0,1), so random lies in 100000..199999 and always adds six digits;
	    // for example, 0.25 gives 125000, appended after the 17-digit timestamp to make a
	    // 23-character ID.
	    int random = (int) ((Math.random() + 1) * 100000);
	    requestId += random;
	    // Locale.US forces a dot as the decimal separator; for example, 6.5f becomes "6.50".
	    String amount = String.format(Locale.US, "%.2f", totalAmount);//商品价格格式为0.00

	    payReq.productName = productName;  //商品名
	    payReq.productDesc = proDetail;  //商品描述

	    payReq.merchantId = cpId; // CP的支付ID
	    payReq.applicationID=appId;  // CP的应用ID
	    payReq.amount= amount; //商品价格
	    payReq.requestId=requestId;  //请求流水号，不可重复
	    payReq.country="CN";   //国家码
	    payReq.currency="CNY"; //货币
	    payReq.sdkChannel=1;
	    payReq.urlVer="2";
	    payReq.merchantName=merchantName;
	    payReq.serviceCatalog="X6"; //固定值
   	    payReq.extReserved="这是支付的功能";
	    // Signed last, after every field is set, so the signature covers all the values assigned
	    // above.
	    payReq.sign= PaySignUtil.calculateSignString(payReq,pay_priv_key);

		return payReq;
	}

	
}
