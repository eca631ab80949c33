/*
 * Robolectric tests of AccountMgr against a local LdServer, each with a fresh manager, a temporary
 * root directory and manifest metadata holding game and channel ids. Listener answers are turned
 * into "code msg" text in an AtomicReference and read with await, which idles the main looper
 * until the reference is set and then clears it. LdSdkMangerTest reuses metaData, idleUntil and
 * await. loggedIn runs init, fastRegister and login in that order because the account calls after
 * it need a session. Server helpers give the tests access to the SMS codes, orders and payment
 * state the server keeps.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.store.SessionStore;
import com.ld.sdk.account.utils.SpChannelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ldserver.LdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountMgrTest {

    private LdServer server;
    private Application app;
    private AccountMgr mgr;
    private InitInfo info;
    /**
     * Collects the answers passed to the login helper's listener as "code msg;". The manager also
     * calls that listener on logout, as the logout test expects.
     */
    private final AtomicReference<String> loginEvents = new AtomicReference<>("");
    private final LoginListener loginListener = (code, msg, s) -> loginEvents.set(loginEvents.get() + code + " " + msg + ";");

    @Before
    public void setUp() throws Exception {
        server = LdServer.start(0);
        app = RuntimeEnvironment.getApplication();
        metaData("LD_GAME_ID", 7, "CHANNEL_ID", 3, "SUN_CHANNEL_ID", 4);
        info = new InitInfo();
        info.appSecret = "secret";
        // Each test gets its own empty root directory, so a channel file written by one test is
        // not seen by another.
        info.rootDir = Files.createTempDirectory("ld").toString();
        // All three service URLs point at the same local server.
        info.hostUrl = info.welfareUrl = info.syncUrl = "http://127.0.0.1:" + server.port() + "/api";
        mgr = new AccountMgr();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes key/value pairs and replaces the app's manifest metadata with them. Integer values are
     * stored as ints and anything else as strings, so passing "3" makes CHANNEL_ID a string, which
     * init rejects as a configuration error.
     */
    public static void metaData(Object... kv) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        // Writing into the shadow package manager's package info makes later metadata reads see
        // this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = b;
    }

    /** Runs the main looper until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10000 ms and fails the test with "no answer".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between passes gives work outside the main looper time to post its answer.
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the listener has set ref. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        idleUntil(() -> ref.get() != null);
        // getAndSet(null) returns the answer and clears the reference, so the same reference can
        // wait for the next answer.
        return ref.getAndSet(null);
    }

    private String init() throws Exception {
        AtomicReference<String> r = new AtomicReference<>();
        mgr.init(app, info, (code, msg) -> r.set(code + " " + msg));
        return await(r);
    }

    private String[] register() throws Exception {
        AtomicReference<String[]> r = new AtomicReference<>();
        mgr.fastRegister((code, msg, name, pwd) -> r.set(new String[]{code + "", name, pwd}));
        return await(r);
    }

    private String login(String name, String pwd) throws Exception {
        AccountInfo a = new AccountInfo();
        a.userName = name;
        a.password = pwd;
        AtomicReference<String> r = new AtomicReference<>();
        AtomicReference<String> notice = new AtomicReference<>();
        // Each login answer is also forwarded to loginListener. The notice listener keeps the init
        // notice and the first message's title.
        mgr.login(a, (code, msg, s) -> { r.set(code + " " + msg); loginListener.callback(code, msg, s); },
                (initNotice, userNotice, messages) -> notice.set(initNotice + "|" + messages.get(0).title));
        String answer = await(r);
        // On success a notice must follow too: an init notice built from game 7 and channel 3-4 in
        // the metadata, and a welcome message titled with the account name.
        if (answer.startsWith("1000")) assertEquals("游戏7（渠道3-4）|欢迎 " + name, await(notice));
        return answer;
    }

    private String[] loggedIn() throws Exception {
        init();
        String[] account = register();
        // register returns code, name and password, so the name and password sit at indices 1 and
        // 2.
        assertEquals("1000 登录成功", login(account[1], account[2]));
        return account;
    }

    /**
     * Runs any call that takes a RequestListener and returns its answer as "code msg".
     */
    private String call(java.util.function.Consumer<com.ld.sdk.account.listener.RequestListener> c) throws Exception {
        AtomicReference<String> r = new AtomicReference<>();
        c.accept((code, msg) -> r.set(code + " " + msg));
        return await(r);
    }

    private String code(String phone, VerifyCodeType type) throws Exception {
        // Sending must succeed. The code itself is read from the server, keyed by the phone and
        // the type's name.
        assertTrue(call(l -> mgr.sendVerifyCode(phone, type, l)).startsWith("1000"));
        return server.codeFor(phone, type.name());
    }

    /**
     * Builds an AccountInfo for phone calls, with the phone number also used as the user name.
     */
    private AccountInfo phone(String phone, String code) {
        AccountInfo a = new AccountInfo();
        a.phone = phone;
        a.userName = phone;
        a.verifyCode = code;
        return a;
    }

    @Test
    public void initAnswersAndChecksItsConfiguration() throws Exception {
        // The getters return the metadata ids, and once the manager is initialised, init with null
        // info still answers success.
        assertEquals("1000 初始化成功", init());
        assertEquals("7/3/4", mgr.getGameId() + "/" + mgr.getChannelId() + "/" + mgr.getSunChannelId());
        assertEquals("1000 初始化成功", call(l -> mgr.init(app, null, l)));

        AccountMgr fresh = new AccountMgr();
        // A fresh manager given an empty InitInfo answers 1004. Given a string CHANNEL_ID and no
        // SUN_CHANNEL_ID, it answers 2000.
        assertEquals("1004 参数错误！", call(l -> fresh.init(app, new InitInfo(), l)));
        metaData("LD_GAME_ID", 7, "CHANNEL_ID", "3");
        assertEquals("2000 游戏渠道配置错误！", call(l -> fresh.init(app, info, l)));
    }

    @Test
    public void sharedPreferencesChannelWinsOverTheChannelFile() throws Exception {
        // The channel file "12-5-x" in the root directory gives channel 12 and sub-channel 5. For
        // a new manager, "21-9" saved in shared preferences under the package name wins over the
        // file.
        Files.write(new File(info.rootDir, "ld_channel.txt").toPath(), "12-5-x".getBytes());
        init();
        assertEquals("12/5", mgr.getChannelId() + "/" + mgr.getSunChannelId());
        app.getSharedPreferences(SpChannelUtil.PREFS_NAME, 0).edit().putString(app.getPackageName(), "21-9").commit();
        mgr = new AccountMgr();
        init();
        assertEquals("21/9", mgr.getChannelId() + "/" + mgr.getSunChannelId());
    }

    @Test
    public void registeredAccountLogsInAndTheSessionOutlivesTheProcess() throws Exception {
        String[] account = loggedIn();
        assertTrue(mgr.isLoggedIn());
        // A new manager given only the context reads back the saved session with the same user
        // name and sign, and the store holds exactly one session.
        AccountMgr restarted = new AccountMgr();
        restarted.context = app;
        Session saved = restarted.getSession();
        assertEquals(account[1], saved.userName);
        assertEquals(mgr.getSession().sign, saved.sign);
        assertEquals(1, SessionStore.getInstance(app).getSessions().length);

        // A failed login leaves the manager logged out.
        assertEquals("1001 密码错误", login(account[1], "wrong"));
        assertFalse(mgr.isLoggedIn());
        assertEquals("1001 账号不存在", login("nobody", "x"));
    }

    @Test
    public void accountCheckAndLookups() throws Exception {
        String[] account = loggedIn();
        AccountInfo a = new AccountInfo();
        a.userName = account[1];
        // checkAccount answers 1000 for a taken name and 1001 for an unknown one. fetchUserProfile
        // fills nickName, which for a fast-registered account equals the user name.
        assertEquals("1000 账号已存在", call(l -> mgr.checkAccount(a, l)));
        assertEquals("1000 ", call(l -> mgr.fetchUserProfile(a, l)));
        assertEquals(account[1], a.nickName);
        a.password = account[2];
        assertEquals("1000 ", call(l -> mgr.fetchAccountInfo(a, l)));
        // getUserInfo answers with the session's sign as its message.
        assertEquals("1000 " + mgr.getSession().sign, call(l -> mgr.getUserInfo(l)));
        a.userName = "nobody";
        assertEquals("1001 账号不存在", call(l -> mgr.checkAccount(a, l)));
        assertEquals("1001 账号或密码错误", call(l -> mgr.fetchAccountInfo(a, l)));
    }

    @Test
    public void quickLoginWithAnSmsCode() throws Exception {
        init();
        String phone = "13800000001";
        VerifyCodeType type = VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS;
        AtomicReference<String> r = new AtomicReference<>();
        // A wrong code is refused. The first correct code logs in with 3005, and a second login
        // with a new code answers 1000 with the session's mobile set.
        mgr.quickLogin(phone(phone, "0000"), (code, msg, s) -> r.set(code + " " + msg), (a, b, c) -> { });
        assertEquals("1001 验证码错误", await(r));
        mgr.quickLogin(phone(phone, code(phone, type)), (code, msg, s) -> r.set(code + " " + msg), (a, b, c) -> { });
        assertEquals("3005 登录成功", await(r));
        mgr.quickLogin(phone(phone, code(phone, type)), (code, msg, s) -> r.set(code + " " + s.mobile), (a, b, c) -> { });
        assertEquals("1000 " + phone, await(r));
    }

    @Test
    public void loginBranchesStopBeforeTheSessionIsLoggedIn() throws Exception {
        init();
        AccountInfo a = phone(null, null);
        a.userName = "u";
        // Start of a login response body; each case appends the fields that pick a branch. For
        // example, verifyPhone 1 gives 3004, an empty cardID gives 3003 and quickReg 2 gives 3005.
        // Only quickReg with verifyID 2, answering 3002, leaves the manager logged in.
        String base = "{\"login\":{\"type\":\"1\",\"info\":\"m\",\"uid\":\"9\",\"token\":\"t\",\"hasPhone\":\"0\",\"vipLevel\":\"0\",\"charge_total_amount\":\"0\",";
        String[][] cases = {
                {"\"verifyPhone\":\"1\",\"verifyID\":1}}", "3004 m"},
                {"\"verifyID\":1,\"cardID\":\"\"}}", "3003 m"},
                {"\"quickReg\":\"2\"}}", "3005 m"},
                {"\"quickReg\":\"2\",\"verifyID\":2}}", "3002 m"}};
        for (String[] c : cases) {
            AtomicReference<String> r = new AtomicReference<>();
            // compareAndSet keeps only the first answer if a branch reports more than once.
            mgr.onLoginResponse(base + c[0], a, (code, msg, s) -> r.compareAndSet(null, code + " " + msg), (x, y, z) -> { });
            assertEquals(c[1], r.get());
            assertEquals(c[1].startsWith("3002"), mgr.isLoggedIn());
        }
        AtomicReference<String> r = new AtomicReference<>();
        // An empty body answers 1002, and a login object missing fields answers 1003.
        mgr.onLoginResponse("", a, (code, msg, s) -> r.set(code + " " + msg), null);
        assertEquals("1002 网络异常！", r.get());
        mgr.onLoginResponse("{\"login\":{\"type\":\"1\",\"uid\":\"9\",\"token\":\"t\",\"hasPhone\":\"0\"}}", a, (code, msg, s) -> r.set(code + " " + msg), null);
        assertEquals("1003 服务器数据错误，请联系客服！", r.get());
        // With hasPhone removed, the verifyID 2 case still answers 3002.
        mgr.onLoginResponse(base.replace("\"hasPhone\":\"0\",", "") + "\"verifyID\":2}}", a, (code, msg, s) -> r.set(code + " " + msg), (x, y, z) -> { });
        assertEquals("3002 m", r.get());
    }

    @Test
    public void smsCodesVerifyChangeAndUnbindThePhone() throws Exception {
        loggedIn();
        String phone = "13800000002";
        // A malformed number is refused with 1004 before any code is sent.
        assertEquals("1004 请输入正确的手机号", call(l -> mgr.sendVerifyCode("123", VerifyCodeType.TYPE_BANG_PHONE_CODE, l)));
        code(phone, VerifyCodeType.TYPE_USER_GET_VERIFY_SMS_PHONE);
        assertEquals("1001 验证码错误", call(l -> mgr.verifyPhoneCode(phone(phone, "0000"), l)));
        String good = code(phone, VerifyCodeType.TYPE_USER_GET_VERIFY_SMS_PHONE);
        assertEquals("1000 手机绑定成功", call(l -> mgr.verifyPhoneCode(phone(phone, good), l)));
        // A verified phone is written into the stored session, and unbinding later clears it to
        // null.
        assertEquals(phone, SessionStore.getInstance(app).getSessions()[0].mobile);

        String other = "13800000003";
        String bind = code(other, VerifyCodeType.TYPE_BANG_PHONE_CODE);
        // changePhoneCode binds the second number using a TYPE_BANG_PHONE_CODE code, and unbinding
        // needs a TYPE_UNBIND_PHONE_CODE code sent to that number.
        assertEquals("1000 手机绑定成功", call(l -> mgr.changePhoneCode(phone(other, bind), l)));
        String unbind = code(other, VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        assertEquals("1000 解绑成功", call(l -> mgr.unbindAccount(unbind, l)));
        assertNull(SessionStore.getInstance(app).getSessions()[0].mobile);
    }

    @Test
    public void nicknamePasswordAndRealNameAreKept() throws Exception {
        String[] account = loggedIn();
        AccountInfo a = new AccountInfo();
        a.nickName = "Neo";
        assertEquals("1000 昵称修改成功", call(l -> mgr.updateNickName(a, l)));
        a.oldPassword = "bad";
        a.password = a.confirmNewPwd = "newpass1";
        // A wrong old password is refused. The right one changes the password, and the stored
        // session keeps the new nickname and password, which later log in.
        assertEquals("1001 原密码错误", call(l -> mgr.changePassword(a, l)));
        a.oldPassword = account[2];
        assertEquals("1000 密码修改成功", call(l -> mgr.changePassword(a, l)));
        Session saved = SessionStore.getInstance(app).getSessions()[0];
        assertEquals("Neo/newpass1", saved.nickName + "/" + saved.password);

        a.realName = "Li";
        a.card = "11010120000101123X";
        // verifyRealName answers 1000 with text true for this card and refuses a badly formed card
        // with 1004.
        assertEquals("1000 true", call(l -> mgr.verifyRealName(a, l)));
        a.card = "123";
        assertEquals("1004 请输入正确的身份证号", call(l -> mgr.verifyRealName(a, l)));
        assertEquals("1000 登录成功", login(account[1], "newpass1"));
    }

    @Test
    public void accountDataGiftBagsAndOwnedIds() throws Exception {
        loggedIn();
        // Before account data arrives no gift bag is held. Once accountData is set, getAccountData
        // returns a list whose first item is 新手礼包, and item 1001 counts as held.
        assertFalse(mgr.hasGiftBagItem(1001));
        idleUntil(() -> mgr.accountData != null);
        AtomicReference<String> r = new AtomicReference<>();
        mgr.getAccountData(true, (code, msg, data) -> r.set(code + " " + data.giftBagItemList.get(0).name));
        assertEquals("1000 新手礼包", await(r));
        assertTrue(mgr.hasGiftBagItem(1001));
        assertFalse(mgr.hasGiftBagItem(1002));
        // An unknown gift bag's number reads as a single space, and addGiftBagItem makes the
        // number readable at once.
        assertEquals(" ", mgr.getGiftBagNumber("1002"));
        mgr.addGiftBagItem(1002, "n", "N-1", "d");
        assertEquals("N-1", mgr.getGiftBagNumber("1002"));
        // loginWithSession answers 1000 with the given message as its text.
        mgr.loginWithSession(mgr.getSession(), "again", (code, msg, s) -> r.set(code + " " + msg));
        assertEquals("1000 again", await(r));
        // 1001 is in the id list and 7 is not.
        assertTrue(mgr.isInIdList(1001));
        assertFalse(mgr.isInIdList(7));
    }

    @Test
    public void messagesVipLdBitAndLdq() throws Exception {
        String[] account = loggedIn();
        AtomicReference<String> r = new AtomicReference<>();
        mgr.getMessages(list -> r.set(list.get(0).title));
        assertEquals("欢迎 " + account[1], await(r));
        // An order created for the session and marked paid on the server raises the VIP level to
        // VIP2. The LD bit balance stays 0, and the charge details list the paid amount.
        String order = server.createOrder(mgr.getSession().sessionId, 20000, "gem");
        server.markPaid(order);
        mgr.getVipInfo(r::set);
        assertEquals("VIP2", await(r));
        mgr.getLdBit((code, ldbit) -> r.set(code + " " + ldbit));
        assertEquals("1000 0", await(r));
        mgr.getLdBitDetails((code, msg, details) -> r.set(code + " " + details), "charge");
        assertTrue(await(r).startsWith("1000 [{\"type\":\"charge\",\"amount\":20000"));
        mgr.getLdqInfo((code, msg) -> r.set(code + " " + msg));
        // getLdqInfo answers with a URL on the local server.
        assertTrue(await(r).startsWith("1000 http://127.0.0.1:"));
    }

    @Test
    public void gameTasksFollowWhatTheAccountDid() throws Exception {
        loggedIn();
        GameInfo g = new GameInfo();
        g.serverId = "s1";
        g.serverName = "一区";
        g.roleName = "Ann";
        // Submitting game info answers code 0 and marks the enter-game task done while the
        // bind-phone task stays open. Task 2's details come back as JSON, and an unknown task id
        // answers 1001.
        assertEquals("0 Ann进入一区", call(l -> mgr.submitGameInfo(g, l)));
        AtomicReference<String> r = new AtomicReference<>();
        mgr.getGameTasks((code, msg, tasks) -> r.set(code + " " + tasks));
        String tasks = await(r);
        assertTrue(tasks, tasks.contains("\"name\":\"进入游戏\",\"done\":true") && tasks.contains("\"name\":\"绑定手机\",\"done\":false"));
        assertTrue(call(l -> mgr.getGameTaskDetail(l, "2")).startsWith("1000 {\"id\":\"2\""));
        assertEquals("1001 任务不存在", call(l -> mgr.getGameTaskDetail(l, "9")));
    }

    @Test
    public void orderQueryAnswersUnpaidUntilPaidAndFeedback() throws Exception {
        loggedIn();
        // An unknown order answers 1001, and a created order stays unpaid until the server marks
        // it paid. Feedback made of a blank space is refused.
        assertEquals("1001 订单不存在", call(l -> mgr.queryOrder("LD0", l)));
        String order = server.createOrder(mgr.getSession().sessionId, 600, "gem");
        assertEquals("1001 订单未支付", call(l -> mgr.queryOrder(order, l)));
        server.markPaid(order);
        assertEquals("1000 订单已支付", call(l -> mgr.queryOrder(order, l)));
        assertEquals("1000 反馈已提交", call(l -> mgr.submitFeedback("13800000009", "lag", l)));
        assertEquals("1001 反馈内容不能为空", call(l -> mgr.submitFeedback("13800000009", " ", l)));
    }

    @Test
    public void imagesUploadOneDefaultAndAList() throws Exception {
        loggedIn();
        File picture = new File(app.getCacheDir(), "p.png");
        // A 64x48 PNG written to the cache directory serves as the upload source.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<String> r = new AtomicReference<>();
        AtomicReference<Long> progress = new AtomicReference<>(0L);
        // With type 1 the URL lands under avatar and the progress listener sees a positive total.
        // The default upload lands under article, and in a list only the first path takes the
        // given type while the second lands under article.
        mgr.uploadImage(picture.getPath(), 1, (req, current, total) -> progress.set(total), (code, url) -> r.set(code + " " + url));
        assertTrue(await(r).matches("1 http://127.0.0.1:\\d+/files/appimg/avatar/ld_\\d+\\.jpg"));
        assertTrue(progress.get() > 0);
        mgr.uploadImageDefault(picture.getPath(), null, (code, url) -> r.set(code + " " + url));
        assertTrue(await(r).contains("/files/appimg/article/"));
        AtomicReference<List<String>> urls = new AtomicReference<>();
        mgr.uploadImageList(Arrays.asList(picture.getPath(), picture.getPath()), 1, null, (code, msg, list) -> urls.set(list));
        List<String> list = await(urls);
        assertTrue(list.get(0).contains("/avatar/") && list.get(1).contains("/article/"));
    }

    @Test
    public void logoutRefreshAndCacheClearing() throws Exception {
        loggedIn();
        // Waits for isReady before clearing the cache and logging out.
        idleUntil(() -> mgr.isReady);
        mgr.clearUserCache();
        assertNull(mgr.accountData);
        // logout returns true while a session is logged in: it sends 2 退出登录 to the login listener
        // and sets autoLogin to 0 in the stored session. A second call returns false.
        assertTrue(mgr.logout());
        assertFalse(mgr.isLoggedIn());
        assertTrue(loginEvents.get().endsWith("2 退出登录;"));
        assertEquals(0, SessionStore.getInstance(app).getSessions()[0].autoLogin);
        assertEquals("3000 用户未登录！", call(l -> mgr.getUserInfo(l)));
        assertFalse(mgr.logout());
    }
}
