/*
 * Robolectric tests of the LdSdkManger singleton, run against a local LdServer with a fresh
 * AccountMgr, fresh manifest metadata and a new activity for each test. The tests work the SDK's
 * dialogs by filling EditTexts found by tag and clicking buttons. Callback answers land in the
 * shared reference r, which await from AccountMgrTest reads and clears while idling the main
 * looper. loggedIn chains init, a fast registration and a login through the dialog, and most tests
 * start from it. tearDown releases the SDK so that the next test can initialise it again.
 */
package com.ld.sdk;

import static com.ld.sdk.account.api.AccountMgrTest.await;
import static com.ld.sdk.account.api.AccountMgrTest.idleUntil;
import static com.ld.sdk.account.api.AccountMgrTest.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.charge.ui.ChargeView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import ldserver.LdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LdSdkMangerTest {

    /**
     * Named through ImplLoader.META_KEY in one test; its getAppSecret answer shows whether the SDK
     * picked it over the default implementation.
     */
    public static class ExternalApi extends DefaultSdkApi {
        @Override
        public String getAppSecret() {
            return "external";
        }
    }

    /**
     * Every test shares the same singleton, so tearDown must release it before the next init can
     * take effect.
     */
    private final LdSdkManger sdk = LdSdkManger.getInstance();
    /**
     * Each callback writes its answer here as text. await takes the answer and resets the
     * reference to null, so the next await waits for a new answer.
     */
    private final AtomicReference<String> r = new AtomicReference<>();
    /**
     * Formats login answers as code, message and user name, giving null when no user came back.
     */
    private final LoginCallBack login = (code, msg, user) -> r.set(code + " " + msg + " " + (user == null ? null : user.userName));
    private LdServer server;
    private Activity activity;
    private LdInfo info;

    /** A new process: the next AccountMgr.getInstance() starts from nothing. */
    private static void resetAccountMgr() throws Exception {
        // Clears AccountMgr's static instance by reflection, so whatever the manager held in
        // memory is gone while anything it wrote to storage stays.
        Field instance = AccountMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetAccountMgr();
        server = LdServer.start(0);
        // Game, channel and sub-channel ids are put into the application's manifest metadata,
        // which is where the SDK reads this configuration.
        metaData("LD_GAME_ID", 7, "CHANNEL_ID", 3, "SUN_CHANNEL_ID", 4);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        info = new LdInfo();
        info.appSecret = "secret";
        info.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
    }

    @After
    public void tearDown() {
        // Releasing after each test lets the next init run; the first test shows that a second
        // init is ignored until DoRelease.
        sdk.DoRelease(activity);
        server.stop();
    }

    private void init() throws Exception {
        sdk.init(activity, info, (code, msg) -> r.set(code + " " + msg));
        // Awaiting the success answer here means the calls that follow run against an initialised
        // SDK.
        assertEquals("1000 初始化成功", await(r));
    }

    private String[] register() throws Exception {
        AtomicReference<String[]> account = new AtomicReference<>();
        // fastRegister creates an account on the server and hands back its generated name and
        // password.
        AccountMgr.getInstance().fastRegister((code, msg, name, pwd) -> account.set(new String[]{name, pwd}));
        return await(account);
    }

    private static View form() {
        // The most recently shown dialog is taken as the current form, so each SDK view must open
        // a new dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Takes tag/text pairs and fills each EditText found by its tag. It then clicks the child of
     * the first field's parent at the index equal to the number of pairs: with two pairs (four
     * strings, 4/2 = 2) that is the third child, the one after the two fields, used as the submit
     * button.
     */
    private static void submit(String... tagsAndTexts) {
        View form = form();
        for (int i = 0; i < tagsAndTexts.length; i += 2) {
            ((EditText) form.findViewWithTag(tagsAndTexts[i])).setText(tagsAndTexts[i + 1]);
        }
        ((ViewGroup) form.findViewWithTag(tagsAndTexts[0]).getParent()).getChildAt(tagsAndTexts.length / 2).performClick();
    }

    private String[] loggedIn() throws Exception {
        init();
        String[] account = register();
        // The login goes through the dialog itself, with the registered name and password typed
        // into the 账号 and 密码 fields.
        sdk.showLoginView(activity, login);
        submit("账号", account[0], "密码", account[1]);
        assertEquals("1000 登录成功 " + account[0], await(r));
        // A successful login is expected to close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return account;
    }

    @Test
    public void callsBeforeInitAreNoOpsAndASecondInitWaitsForRelease() throws Exception {
        // Before init these calls must not throw or call back: had the login answered, init's
        // await would read that answer instead of the init answer and fail. The getters give null
        // and an empty secret.
        sdk.showLoginView(activity, login);
        sdk.showFloatView(activity);
        assertNull(sdk.getUserInfo());
        assertEquals("", sdk.getAppSecret());
        assertFalse(sdk.isInit());
        init();
        assertTrue(sdk.isInit());
        assertEquals("secret", sdk.getAppSecret());
        info = new LdInfo();
        info.appSecret = "other";
        info.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
        // A second init before release neither calls back nor replaces the first secret; after
        // DoRelease, init with the new info takes effect.
        sdk.init(activity, info, (code, msg) -> r.set("called"));
        assertNull(r.get());
        assertEquals("secret", sdk.getAppSecret());
        sdk.DoRelease(activity);
        init();
        assertEquals("other", sdk.getAppSecret());
    }

    @Test
    public void anExternalImplementationIsChosenWhenNamedAndLoadable() throws Exception {
        // The metadata names ExternalApi as the implementation class; when it loads, its secret
        // "external" replaces the one in LdInfo.
        metaData("LD_GAME_ID", 7, "CHANNEL_ID", 3, "SUN_CHANNEL_ID", 4, ImplLoader.META_KEY, ExternalApi.class.getName());
        init();
        assertEquals("external", sdk.getAppSecret());
        sdk.DoRelease(activity);
        // A class name that cannot be loaded falls back to the default implementation, which
        // returns the secret from LdInfo.
        metaData("LD_GAME_ID", 7, "CHANNEL_ID", 3, "SUN_CHANNEL_ID", 4, ImplLoader.META_KEY, "com.example.Missing");
        init();
        assertEquals("secret", sdk.getAppSecret());
    }

    @Test
    public void loginViewSignsInAndRefusesAWrongPassword() throws Exception {
        String[] account = loggedIn();
        assertTrue(sdk.isLogin());
        assertEquals(account[0], sdk.getUserInfo().userName);
        sdk.showLoginView(activity, login);
        // A wrong password answers 1001 with no user, and the dialog stays open for another try
        // until closeDialog.
        submit("账号", account[0], "密码", "wrong");
        assertEquals("1001 密码错误 null", await(r));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        sdk.closeDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void silentLoginUsesTheSavedSessionAndReLoginLogsOut() throws Exception {
        String[] account = loggedIn();
        // Releasing the SDK and resetting AccountMgr imitate a restart: the next init starts
        // without a signed-in user, yet silentLogin finds the session saved by the earlier login.
        sdk.DoRelease(activity);
        resetAccountMgr();
        init();
        assertFalse(sdk.isLogin());
        sdk.silentLogin(activity, login);
        assertEquals("1000 登录成功 " + account[0], await(r));
        assertTrue(sdk.isLogin());
        sdk.verifyIdCard((code, msg) -> r.set(code + " " + msg));
        // Real-name verification goes through its own dialog form; for this card the test expects
        // the answer text false.
        submit("真实姓名", "Li", "身份证号", "11010120150101123X");
        assertEquals("1000 false", await(r));

        // showReLoginView signs out and opens the login form prefilled with the last account name.
        // A silentLogin after that answers 3000 at once, so r is read without awaiting.
        sdk.showReLoginView(activity, login);
        assertFalse(sdk.isLogin());
        assertEquals(account[0], ((EditText) form().findViewWithTag("账号")).getText().toString());
        sdk.silentLogin(activity, login);
        assertEquals("3000 没有可自动登录的账号 null", r.get());
    }

    @Test
    public void enterGameRealNameAndExitPrompt() throws Exception {
        loggedIn();
        LdGameInfo game = new LdGameInfo();
        game.serverId = "s1";
        game.serverName = "一区";
        game.roleName = "Ann";
        // The answer for entering the game carries code 0, not 1000, and its message joins the
        // role and server names.
        sdk.enterGame(activity, game, (code, msg) -> r.set(code + " " + msg));
        assertEquals("0 Ann进入一区", await(r));

        sdk.verifyIdCard((code, msg) -> r.set(code + " " + msg));
        submit("真实姓名", "Li", "身份证号", "11010120150101123X");
        assertEquals("1000 false", await(r));

        sdk.showExitView(activity, new ExitCallBack() {
            public void onExit() { r.set("exit"); }
            public void onCancel() { r.set("cancel"); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets whatever the click posted run before r is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", r.get());
    }

    @Test
    public void chargeViewPaysWithTheAccountsCouponAndRechargedLdBitsCountOncePaid() throws Exception {
        String[] account = loggedIn();
        // The server gives this account a coupon and returns its id, which is later compared with
        // pay.couponId.
        String coupon = server.giveCoupon(account[0], "新人券", 100, 500);
        LdPayInfo pay = new LdPayInfo();
        pay.productName = "gems";
        pay.amount = "600";
        sdk.showChargeView(activity, pay, (code, msg, order) -> r.set(code + " " + msg + " " + order));
        // The charge view fills in after the order is created, so the test polls for pay.orderId
        // before it reads any view.
        idleUntil(() -> pay.orderId != null);
        // The ChargeView is the first child of the dialog's content frame.
        ChargeView view = (ChargeView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, ((GridView) view.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("新人券", ((TextView) view.findViewById(R.id.couponsView)).getText().toString());
        assertEquals("5.00", ((TextView) view.findViewById(R.id.amountView)).getText().toString());
        // Paying with the coupon creates an order that the server has not marked paid, so the
        // answer is 1001 with that order id, and the coupon's id is stored in pay.
        view.findViewById(R.id.cashcoupon_pay).performClick();
        assertEquals("1001 订单未支付 " + pay.orderId, await(r));
        assertEquals(coupon, pay.couponId);
        // A coupon log id the server does not know is refused, and the answer carries no order id.
        view.selectedCoupon.couponLogId = "0";
        view.findViewById(R.id.cashcoupon_pay).performClick();
        assertEquals("1001 优惠券不可用 null", await(r));

        ((GridView) view.findViewById(R.id.listView)).getAdapter().getView(2, null, null).performClick();
        // Choosing the third grid item and charging LD bits gives an answer whose third
        // space-separated word is the order id. Once the server marks that order paid, the balance
        // reads 600.
        view.findViewById(R.id.ldbit_charge_btn).performClick();
        server.markPaid(await(r).split(" ")[2]);
        AccountMgr.getInstance().getLdBit((code, ldbit) -> r.set(code + " " + ldbit));
        assertEquals("1000 600", await(r));
    }

    @Test
    public void staticPaymentAnswersUnpaidUntilPaid() throws Exception {
        loggedIn();

        // The static payment answers with code and order; substring(5) drops a four-digit code and
        // its space, so "1001 X" yields "X".
        LdSdkManger.showLdPayment(activity, "7", "secret", "3", sdk.getUserInfo().uid, "300", "x", new LdPayInfo(),
                (code, msg, order) -> r.set(code + " " + order));
        String order = await(r).substring(5);
        server.markPaid(order);
        LdPayInfo again = new LdPayInfo();
        again.orderId = order;
        // Calling again with the paid order's id in a new LdPayInfo answers 1000 支付成功.
        LdSdkManger.showLdPayment(activity, "7", "secret", "3", sdk.getUserInfo().uid, "300", "x", again,
                (code, msg, id) -> r.set(code + " " + msg));
        assertEquals("1000 支付成功", await(r));
    }

    @Test
    public void floatIconFollowsResumeAndPause() throws Exception {
        init();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        // Two resumes add only one float icon to the decor view, and one pause removes it.
        sdk.onResume(activity);
        sdk.onResume(activity);
        assertEquals(children + 1, decor.getChildCount());
        sdk.onPause(activity);
        assertEquals(children, decor.getChildCount());
    }
}
