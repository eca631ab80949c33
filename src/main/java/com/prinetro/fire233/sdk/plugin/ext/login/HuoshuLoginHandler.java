/*
 * Runs the login through PoolSdkHelper.login and turns each outcome into a GameHuoshuLoginResult,
 * posted under the name "loginCallback" via GameSDKAndroid.onPostResult. The success and failure
 * handlers are reached from the listener passed to login. Success, failure and cancel all post
 * under that same name, so only the status and the code in the JSON tell them apart.
 */
package com.prinetro.fire233.sdk.plugin.ext.login;

import android.content.Context;
import android.util.Log;

import com.gzyouai.fengniao.sdk.framework.PoolLoginInfo;
import com.gzyouai.fengniao.sdk.framework.PoolLoginListener;
import com.gzyouai.fengniao.sdk.framework.PoolSdkHelper;
import com.prinetro.fire233.sdk.GameSDKAndroid;
import com.prinetro.fire233.sdk.plugin.core.GamePluginCallbackContext;
import com.prinetro.fire233.sdk.plugin.core.GamePluginResult;

/**
 * 登录结果处理逻辑封装
 */
public class HuoshuLoginHandler {

	private static final String TAG = "HuoshuLoginHandler";

	public Context mContext;
	private GamePluginCallbackContext mCallbackContext;

	public HuoshuLoginHandler(Context context, GamePluginCallbackContext callbackContext) {
		mContext = context;
		mCallbackContext = callbackContext;
	}
	
	public void login() {
		Log.i("HuoshuLoginHandler","HuoshuLoginHandler:login");
		// The first argument is a fixed custom string that goes to the SDK along with the login
		// request.
		PoolSdkHelper.login("登录自定义字段", new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo loginInfo) {
				String userType = loginInfo.getUserType();
				String timeStamp = loginInfo.getTimestamp();
				String serverSign = loginInfo.getServerSign();
				String openID = loginInfo.getOpenID();
				Log.i("HuoshuLoginHandler","HuoshuLoginHandler:openId" + openID);
				System.out.println("登录成功  userType = " + userType + "; timestamp = "
						+ timeStamp + "; openId = "
						+ openID);

				// 登录成功，回调
				onHuoshuLoginSuccess(userType,timeStamp,serverSign,openID);
			}

			@Override
			public void onLoginFailed(String message) {
				Log.i("HuoshuLoginHandler","HuoshuLoginHandler:登录失败 errorMsg:" + message);
				System.out.println("登录失败  = " + message);

				// 登录失败，请回调
				onHuoshuLoginFail(message);
			}
		});
	}

	/**
	 * Builds the success payload, with openId, serverSign, timestamp, userType, code set to
	 * RESULT_CODE_SUCCESS, gamechannelid and isAndroid "1". Gson drops any of these whose value is
	 * null.
	 */
	public void onHuoshuLoginSuccess(String userType,String timestamp,String serverSign,String openId) {
		GameHuoshuLoginResult.HGameHuoshuLoginResultData loginData = new GameHuoshuLoginResult.HGameHuoshuLoginResultData();
		loginData.setOpenId(openId);
		loginData.setServerSign(serverSign);
		loginData.setTimestamp(timestamp);
		loginData.setUserType(userType);

		loginData.setCode(GamePluginResult.RESULT_CODE_SUCCESS);
		loginData.setGamechannelid(PoolSdkHelper.getGameChannelId());
		Log.e(TAG, "toSetIsAndroid");
		// isAndroid is sent as the string "1", not as a boolean or a number.
		loginData.setIsAndroid("1");
		
		GameHuoshuLoginResult result = new GameHuoshuLoginResult(GamePluginResult.Status.SUCCESS, loginData);

	     GameSDKAndroid.onPostResult("loginCallback", result);

	}
	public void onHuoshuLoginFail(String errorMsg) {
		// The error message is not carried into the payload, so the result only holds the fail
		// code and the "h5app" source tag.
		GameHuoshuLoginResult.HGameHuoshuLoginFailData loginData = new GameHuoshuLoginResult.HGameHuoshuLoginFailData("h5app", GamePluginResult.RESULT_CODE_FAIL);
		GameHuoshuLoginResult result = new GameHuoshuLoginResult(GamePluginResult.Status.ERROR, loginData);

		GameSDKAndroid.onPostResult("loginCallback", result);

        Log.i("HuoshuLoginHandler","HuoshuLoginHandler:onHuoshuLoginFail" + result);

	}

	public void onHuoshuLoginCancel(String errorMsg) {
		// Identical to the failure path except for Status.CANCEL and RESULT_CODE_CANCEL, which are
		// the only things that set a cancel apart from a failure in the posted result.
		GameHuoshuLoginResult.HGameHuoshuLoginFailData loginData = new GameHuoshuLoginResult.HGameHuoshuLoginFailData("h5app", GamePluginResult.RESULT_CODE_CANCEL);
		GameHuoshuLoginResult result = new GameHuoshuLoginResult(GamePluginResult.Status.CANCEL, loginData);

		GameSDKAndroid.onPostResult("loginCallback", result);
	}

}
