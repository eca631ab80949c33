/*
 * Implements each SDK entry point on top of AccountMgr's session and ApiClient's server calls,
 * using simple built-in dialogs. init must run first: it keeps the LdInfo and the Activity, which
 * showVerifyDialog and DoRelease use. At most one dialog is tracked in dialog; each screen closes
 * the previous one before showing itself. Entering the game and charging need a logged-in session;
 * without one their callbacks get 3000 and no request is sent.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.ResponseListener;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.UserNoticeInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.charge.callback.ChargeCallback;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.ui.ChargeView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own ISdkApi: joins the account core (AccountMgr) and the charge screen (ChargeView)
 * with plain dialogs for login, real name and exit.
 */
public class DefaultSdkApi implements ISdkApi {
    /**
     * Kept from init; getAppSecret returns "" while it is null.
     */
    private LdInfo ldInfo;
    /**
     * The Activity given to init, used by showVerifyDialog and DoRelease, which receive none of
     * their own.
     */
    private Activity activity;
    /**
     * The one SDK dialog on screen, or null; replaced whenever a new screen opens.
     */
    Dialog dialog;
    /**
     * The floating icon while it is shown, null while hidden.
     */
    View floatView;

    /**
     * Receives a form's texts in the same order as its hints.
     */
    interface FormListener {
        void onSubmit(String[] texts);
    }

    @Override
    public void init(Activity activity, LdInfo info, InitCallBack callBack) {
        this.activity = activity;
        this.ldInfo = info;
        // With a null info, null goes on to AccountMgr as the init data.
        InitInfo initInfo = null;
        if (info != null) {
            initInfo = new InitInfo();
            initInfo.appSecret = info.appSecret;
            // One server URL serves as host, welfare and sync URL alike, so every ApiClient call
            // goes to the same server.
            initInfo.hostUrl = initInfo.welfareUrl = initInfo.syncUrl = info.serverUrl;
        }
        AccountMgr.getInstance().init(activity, initInfo, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                // The game's callback gets AccountMgr's code and message unchanged.
                callBack.callback(code, msg);
            }
        });
    }

    /** A dialog with one field per hint and a button that hands the typed texts on. */
    private EditText[] showForm(Activity activity, String button, final FormListener l, String... hints) {
        // Any open SDK dialog is closed first, so only this form is tracked.
        closeDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            // Each field is tagged with its hint, so it can be found by that text; ExampleRun
            // relies on this.
            fields[i].setTag(hints[i]);
            layout.addView(fields[i]);
        }
        Button ok = new Button(activity);
        ok.setText(button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Texts are read at click time, in hint order, so texts[0] is the first field.
                String[] texts = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    texts[i] = fields[i].getText().toString();
                }
                l.onSubmit(texts);
            }
        });
        // Added after the fields, so with two hints the button is child 2 of the layout.
        layout.addView(ok);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.show();
        // The fields are returned so the caller can prefill them once the dialog is up.
        return fields;
    }

    /** reLogin fills in the last account's name. */
    @Override
    public void showLoginView(Activity activity, boolean reLogin, final LoginCallBack callBack) {
        // Read before the form opens; with reLogin false nothing is prefilled.
        Session last = reLogin ? AccountMgr.getInstance().getSession() : null;
        EditText[] fields = showForm(activity, "登录", new FormListener() {
            @Override
            public void onSubmit(String[] texts) {
                AccountInfo info = new AccountInfo();
                info.userName = texts[0];
                info.password = texts[1];
                AccountMgr.getInstance().login(info, new LoginListener() {
                    @Override
                    public void callback(int code, String msg, Session session) {
                        // Only 1000 closes the form; on failure it stays open for another try and
                        // the callback gets a null user.
                        if (code == 1000) {
                            closeDialog();
                        }
                        callBack.callback(code, msg, code == 1000 ? getUserInfo() : null);
                    }
                }, new NoticeListener() {
                    @Override
                    public void callback(String initNotice, UserNoticeInfo notice, List<AccountMsgInfo> messages) {
                    }
                });
            }
        }, "账号", "密码");
        // Prefilled after showForm, since the fields exist only once it has built them.
        if (last != null) {
            fields[0].setText(last.userName);
        }
    }

    /** Signs the saved session in again, unless it was logged out. */
    @Override
    public void loginSilence(Activity activity, final LoginCallBack callBack) {
        Session saved = AccountMgr.getInstance().getSession();
        // A saved session qualifies only when autoLogin is 1; otherwise 3000 comes back at once
        // with no request.
        if (saved == null || saved.autoLogin != 1) {
            callBack.callback(3000, "没有可自动登录的账号", null);
            return;
        }
        AccountMgr.getInstance().loginWithSession(saved, "登录成功", new LoginListener() {
            @Override
            public void callback(int code, String msg, Session session) {
                callBack.callback(code, msg, code == 1000 ? getUserInfo() : null);
            }
        });
    }

    @Override
    public void showReLoginView(Activity activity, LoginCallBack callBack) {
        // Logs out first, then shows the form in reLogin mode, which prefills from whatever
        // session AccountMgr still returns.
        AccountMgr.getInstance().logout();
        showLoginView(activity, true, callBack);
    }

    /**
     * Has the server create the order, then shows it with the account's coupons in a ChargeView
     * whose choice is paid.
     */
    @Override
    public void showChargeView(final Activity activity, final LdPayInfo payInfo, final PayCallback callback) {
        // Without a login the callback gets 3000 and a null order id, and no order is created.
        if (!isLogin()) {
            callback.callback(3000, "用户未登录！", null);
            return;
        }
        final Session s = AccountMgr.getInstance().getSession();
        // The order is created with the session's id and sign; a null product name or cpOrderId is
        // sent as an empty value.
        ApiClient.getInstance(activity).createOrder(s.sessionId, s.sign, payInfo.amount, payInfo.productName, payInfo.cpOrderId, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                ResultInfo result = new ResultInfo();
                JSONObject json = result.read(response, "order");
                // Any status but 1 ends here with 1001 and the server's message; no charge screen
                // opens.
                if (result.status != 1) {
                    callback.callback(1001, result.msg, null);
                    return;
                }
                // The caller's payInfo is updated, so onPay below pays this same order.
                payInfo.orderId = json.optString("orderid");
                final ChargeInfo info = new ChargeInfo();
                info.username = s.userName;
                info.productName = payInfo.productName;
                // A missing description becomes "" rather than null.
                info.productDesc = payInfo.productDesc == null ? "" : payInfo.productDesc;
                info.amount = payInfo.amount;
                info.gameId = AccountMgr.getInstance().getGameId();
                info.isLdCoinRecharge = "0";
                info.chargeList = new ArrayList<>();
                JSONArray ways = json.optJSONArray("payways");
                // A missing payways array leaves an empty list; for example [1,3] gives chargeList
                // 1, 3.
                for (int i = 0; ways != null && i < ways.length(); i++) {
                    info.chargeList.add(ways.optInt(i));
                }
                info.order = new ChargeInfo.Order();
                info.order.billNo = payInfo.orderId;
                info.order.totalCoins = json.optString("totalcoins");
                info.order.couponsList = new ArrayList<>();
                JSONArray coupons = json.optJSONArray("coupons");
                // Each coupon object is copied field by field; absent keys give the opt defaults
                // "", 0, 0L or false.
                for (int i = 0; coupons != null && i < coupons.length(); i++) {
                    JSONObject item = coupons.optJSONObject(i);
                    ChargeInfo.Coupons coupon = new ChargeInfo.Coupons();
                    coupon.number = item.optString("number");
                    coupon.couponLogId = item.optString("couponlogid");
                    coupon.name = item.optString("name");
                    coupon.desc = item.optString("desc");
                    coupon.condition = item.optString("condition");
                    coupon.realAmount = item.optString("realamount");
                    coupon.couponRight = item.optString("couponright");
                    coupon.remainingAmount = item.optInt("remainingamount");
                    coupon.type = item.optInt("type");
                    coupon.deadline = item.optLong("deadline");
                    coupon.hasDeadline = item.optBoolean("hasdeadline");
                    coupon.isAvailable = item.optBoolean("isavailable");
                    info.order.couponsList.add(coupon);
                }
                // Whatever dialog was open, such as the login form, is closed before the charge
                // screen takes its place.
                closeDialog();
                dialog = new Dialog(activity);
                dialog.setContentView(new ChargeView(activity, info, new ChargeCallback() {
                    @Override
                    public void onPay(int payType, String couponId) {
                        closeDialog();
                        // The chosen coupon id is stored before paying so startPayment sends it
                        // with this order's id; the pay type goes as its number in text.
                        payInfo.couponId = couponId;
                        startPayment(activity, info.gameId, getAppSecret(), String.valueOf(payType), s.sessionId, payInfo.amount, payInfo.extension, payInfo, callback);
                    }

                    @Override
                    public void onRecharge(int amount) {
                        closeDialog();
                        // A recharge gets a fresh LdPayInfo without an order id, so orderid is
                        // sent empty; way and extension are both "ldbit", and the game's pay
                        // callback reports this recharge too.
                        LdPayInfo recharge = new LdPayInfo();
                        recharge.amount = String.valueOf(amount);
                        startPayment(activity, info.gameId, getAppSecret(), "ldbit", s.sessionId, recharge.amount, "ldbit", recharge, callback);
                    }
                }));
                dialog.show();
            }
        });
    }

    /** Asks the server to pay the order (a new one when ldPayInfo has none) and tells callback. */
    public static void startPayment(Activity activity, String appID, String appKey, String payWay, String appUserID, String money,
                                    String extension, LdPayInfo ldPayInfo, final PayCallback callback) {
        // With a null ldPayInfo both order id and coupon id go to the server as empty values.
        String orderId = ldPayInfo == null ? null : ldPayInfo.orderId;
        String couponId = ldPayInfo == null ? null : ldPayInfo.couponId;
        ApiClient.getInstance(activity).pay(orderId, appID, appKey, payWay, appUserID, money, extension, couponId, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                ResultInfo result = new ResultInfo();
                JSONObject json = result.read(response, "pay");
                // Status 1 maps to 1000, -1 to 1002 and anything else, such as 0, to 1001; the
                // order id comes from the pay answer, or null when there is none.
                callback.callback(result.status == 1 ? 1000 : result.status == -1 ? 1002 : 1001, result.msg, json == null ? null : json.optString("orderid"));
            }
        });
    }

    @Override
    public void showExitView(Activity activity, final ExitCallBack callBack) {
        closeDialog();
        // Stored in dialog so closeDialog and DoRelease can dismiss it as well.
        dialog = new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onCancel();
                    }
                })
                .show();
    }

    @Override
    public void showFloatWindow(Activity activity, boolean show) {
        // Showing an icon that is already shown, or hiding one that is hidden, does nothing, so at
        // most one icon is on screen.
        if (show && floatView == null) {
            TextView icon = new TextView(activity);
            icon.setText("LD");
            icon.setTextColor(Color.WHITE);
            icon.setBackgroundColor(0xFFFF5A00);
            icon.setPadding(12, 12, 12, 12);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            // Remembered so a later hide can take it off its parent.
            floatView = icon;
        } else if (!show && floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void enterGame(Context context, LdGameInfo ldGameInfo, final EntryCallback callback) {
        if (!isLogin()) {
            callback.callback(3000, "用户未登录！");
            return;
        }
        // The server and role fields are copied one to one into the account core's type.
        GameInfo gameInfo = new GameInfo();
        gameInfo.serverId = ldGameInfo.serverId;
        gameInfo.serverName = ldGameInfo.serverName;
        gameInfo.roleId = ldGameInfo.roleId;
        gameInfo.roleName = ldGameInfo.roleName;
        gameInfo.roleLevel = ldGameInfo.roleLevel;
        AccountMgr.getInstance().submitGameInfo(gameInfo, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                callback.callback(code, msg);
            }
        });
    }

    @Override
    public LdUserInfo getUserInfo() {
        // Null before login; afterwards a new object on each call, with uid taken from the session
        // id and token from its sign.
        if (!isLogin()) {
            return null;
        }
        Session s = AccountMgr.getInstance().getSession();
        LdUserInfo user = new LdUserInfo();
        user.uid = s.sessionId;
        user.userName = s.userName;
        user.nickName = s.nickName;
        user.token = s.sign;
        return user;
    }

    @Override
    public void showVerifyDialog(final VerifyIdCardListener listener) {
        // Uses the Activity stored by init, so init must have run; the fields are real name, then
        // card number.
        showForm(activity, "认证", new FormListener() {
            @Override
            public void onSubmit(String[] texts) {
                AccountInfo info = new AccountInfo();
                info.realName = texts[0];
                info.card = texts[1];
                AccountMgr.getInstance().verifyRealName(info, new RequestListener() {
                    @Override
                    public void callback(int code, String msg) {
                        // Closes the form only on 1000, leaving it for a retry otherwise.
                        if (code == 1000) {
                            closeDialog();
                        }
                        listener.callback(code, msg);
                    }
                });
            }
        }, "真实姓名", "身份证号");
    }

    @Override
    public String getAppSecret() {
        return ldInfo == null ? "" : ldInfo.appSecret;
    }

    @Override
    public boolean isInit() {
        return AccountMgr.getInstance().isInitialized();
    }

    @Override
    public boolean isLogin() {
        return AccountMgr.getInstance().isLoggedIn();
    }

    @Override
    public void closeDialog() {
        // Cleared after dismissing, so a second call does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void DoRelease(Context context) {
        closeDialog();
        // Removes the floating icon from the Activity that init was given.
        if (activity != null) {
            showFloatWindow(activity, false);
        }
    }
}
