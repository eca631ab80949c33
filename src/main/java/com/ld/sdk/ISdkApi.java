/*
 * Lists each call a game makes into the SDK: setup, the login, relogin and silent login flows,
 * charging, exit, the floating icon, game entry, user info, real-name verification and cleanup.
 * Results come back through the callback passed in rather than as return values, except for
 * getUserInfo, getAppSecret, isInit and isLogin. DefaultSdkApi is the built-in implementation.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

/** What LdSdkManger runs: DefaultSdkApi, or a game's own implementation that ImplLoader finds. */
public interface ISdkApi {
    void init(Activity activity, LdInfo info, InitCallBack callBack);

    void showLoginView(Activity activity, boolean reLogin, LoginCallBack callBack);

    void loginSilence(Activity activity, LoginCallBack callBack);

    void showReLoginView(Activity activity, LoginCallBack callBack);

    void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback);

    void showExitView(Activity activity, ExitCallBack callBack);

    void showFloatWindow(Activity activity, boolean show);

    void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback);

    LdUserInfo getUserInfo();

    void showVerifyDialog(VerifyIdCardListener listener);

    String getAppSecret();

    boolean isInit();

    boolean isLogin();

    void closeDialog();

    void DoRelease(Context context);
}
