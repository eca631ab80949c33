/*
 * A process-wide singleton that sends the game's SDK calls to one ISdkApi implementation chosen at
 * init. init first tries an implementation from ImplLoader and falls back to DefaultSdkApi when
 * none is available or loading throws. Most other methods forward to the chosen implementation and
 * silently do nothing before init or after DoRelease. DoRelease drops the implementation, so a
 * later init picks one again.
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

public class LdSdkManger {
    private static LdSdkManger instance = null;
    /**
     * Null means not yet initialized or already released; every forwarding method checks it before
     * calling through.
     */
    private ISdkApi impl = null;

    private LdSdkManger() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; access to impl itself
     * is not synchronized.
     */
    public static synchronized LdSdkManger getInstance() {
        if (instance == null) instance = new LdSdkManger();
        return instance;
    }

    /**
     * 游戏初始化
     * 优先加载外部实现，加载失败时使用默认实现
     */
    public void init(final Activity activity, LdInfo initInfo, final InitCallBack initCallBack) {
        // A repeated init is ignored while an implementation is held, so the new info and callback
        // are never passed on.
        if (impl != null) {
            return;
        }
        // Any exception from checking or loading is printed and discarded, and impl is reset so
        // the fallback below still runs.
        try {
            if (ImplLoader.getInstance().isAvailable(activity)) {
                impl = (ISdkApi) ImplLoader.getInstance().loadImpl(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            impl = null;
        }
        // Also reached when isAvailable returns false, so init always ends with a usable
        // implementation.
        if (impl == null){
            impl = new DefaultSdkApi();
        }
        impl.init(activity, initInfo, initCallBack);
    }

    /**
     * 显示登录界面
     */
    public void showLoginView(final Activity activity, final LoginCallBack callBack) {
        if (impl != null) {
            // Always passes false for the implementation's boolean login flag.
            impl.showLoginView(activity,false,callBack);
        }
    }

    /**
     * 静默登录
     */
    public void silentLogin(final Activity activity,
                            final LoginCallBack callback){
        if (impl!=null){
            impl.loginSilence(activity,callback);
        }
    }
    /**
     * 显示重新登录界面
     */
    public void showReLoginView(Activity activity, final LoginCallBack callBack) {
        if (impl != null) {
            impl.showReLoginView(activity, callBack);
        }
    }

    /**
     * 释放
     */
    public void DoRelease(Context context) {
        if (impl != null) {
            impl.DoRelease(context);
            // Cleared after release, so later calls become no-ops until init runs again.
            impl = null;
        }
    }

    /**
     * 支付
     */
    public void showChargeView(Activity activity, final LdPayInfo ldPayInfo, final PayCallback callback) {
        if (impl != null) {
            impl.showChargeView(activity, ldPayInfo, callback);
        }
    }

    /**
     * 退出提示
     */
    public void showExitView(final Activity activity, final ExitCallBack callBack) {
        if (impl != null) {
            impl.showExitView(activity, callBack);
        }
    }

    /**
     * 显示浮动图标
     */
    public void showFloatView(final Activity activity) {
        if (impl != null) {
            // Showing and hiding share showFloatWindow and differ only in the flag, true here and
            // false in hideFlowView.
            impl.showFloatWindow(activity, true);
        }
    }

    /**
     * 隐藏浮动图标
     */
    public void hideFlowView(final Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, false);
        }
    }

    /**
     * 进入游戏
     */
    public void enterGame(final Context context, final LdGameInfo ldGameInfo, final EntryCallback callback) {
        if (impl != null) {
            impl.enterGame(context, ldGameInfo, callback);
        }
    }


    public void onCreate(Activity activity) {
    }

    public void onResume(final Activity activity) {
        getInstance().showFloatView(activity);
    }

    public void onPause(final Activity activity) {
        getInstance().hideFlowView(activity);
    }

    public void onDestroy(final Activity activity) {
    }

    public LdUserInfo getUserInfo() {
        if (impl != null) {
            return impl.getUserInfo();
        }
        // Callers must handle null before init or after release.
        return null;
    }

    /**
     * Static and calls DefaultSdkApi directly, so it works without init and ignores any loaded
     * implementation.
     */
    public static void showLdPayment(final Activity activity,
                                     final String appID, final String appKey, final String payWay, final String appUserID, final String money, final String extension,
                                     final LdPayInfo ldPayInfo, final PayCallback callback) {
        DefaultSdkApi.startPayment(activity, appID, appKey, payWay, appUserID, money, extension, ldPayInfo, callback);
    }

    /**
     * 实名验证
     */
    public void verifyIdCard(VerifyIdCardListener listener){
        if (impl != null) {
            impl.showVerifyDialog(listener);
        }
    }

    public String getAppSecret(){
        // Returns an empty string, not null, when no implementation is held.
        return impl==null?"":impl.getAppSecret();
    }

    public boolean isInit(){
        // True only when an implementation is held and it reports itself initialized.
        return impl!=null&&impl.isInit();
    }

    public boolean isLogin(){
        return impl!=null&&impl.isLogin();
    }

    public void closeDialog(){
        if (impl!=null){
            impl.closeDialog();
        }
    }

}
