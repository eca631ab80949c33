/*
 * Singleton entry point for account operations. init reads the game, channel and sub-channel ids
 * from manifest metadata, a channel reader and SharedPreferences, then passes them with the app
 * secret to ApiClient. Most other public methods either rerun init with a callback object that
 * carries the request, or pass login and initialization checks and call ApiClient with the current
 * session's sessionId and sign. Shared state lives on the one instance: the Session built by
 * processLoginResult, the cached AccountData and message list, userId, and initResult, whose
 * status of 1 is what isInitialized checks. init must succeed before login, and login must succeed
 * before the session-based calls.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ld.sdk.account.api.result.BaseResult;
import com.ld.sdk.account.api.result.BindResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResponse;
import com.ld.sdk.account.api.result.TokenResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.entry.account.GiftBagItem;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.AccountListener;
import com.ld.sdk.account.listener.FastRegisterListener;
import com.ld.sdk.account.listener.GameTaskListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.store.SessionStore;
import com.ld.sdk.account.utils.ChannelReader;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.SpChannelUtil;
import com.ld.sdk.account.utils.StringHasher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

public class AccountMgr {
   private static AccountMgr instance;
   Context context;
   /**
    * Current login session. It is reset to null at the start of every processLoginResult, so a
    * failed login attempt leaves no session in memory.
    */
   Session session;
   /**
    * The three ids start empty. init rejects the metadata configuration if any of them is still
    * empty after reading it.
    */
   private String gameId = "";
   private String channelId = "";
   private String sunChannelId = "";
   private InitInfo initInfo;
   /**
    * Package-visible. isInitialized treats it as done only when it is non-null with status 1.
    */
   InitResult initResult;
   /**
    * Cached account data that getAccountData returns without a request unless a refresh is asked
    * for. It is cleared by login processing, logout and clearUserCache.
    */
   AccountData accountData;
   /**
    * Cached messages. getMessages only uses them when the list is non-empty.
    */
   List<AccountMsgInfo> msgList;
   private LoginListener loginListener;
   /**
    * Set on a completed login and by handleTokenResult on status 1. verifyRealName and the
    * game-task requests read it instead of the session.
    */
   String userId;
   /**
    * Read by isInIdList, which compares entries as strings.
    */
   List<String> ownedIds;
   boolean isReady = false;

   /**
    * Lazily creates the single instance; synchronized so concurrent first calls cannot create two
    * managers.
    */
   public static synchronized AccountMgr getInstance() {
      if(instance == null) {
         instance = new AccountMgr();
      }

      return instance;
   }

   public boolean isLoggedIn() {
      return this.session != null && this.session.isLogin;
   }

   public boolean isInitialized() {
      return this.initResult != null && this.initResult.status == 1;
   }

   public String getGameId() {
      return this.gameId;
   }

   public String getChannelId() {
      return this.channelId;
   }

   public String getSunChannelId() {
      return this.sunChannelId;
   }

   public InitResult getInitResult() {
      return this.initResult;
   }

   /**
    * Falls back to the first session stored in SessionStore when none is in memory, and returns
    * null when the store has none. The fallback is not assigned to session, so isLoggedIn is
    * unaffected.
    */
   public Session getSession() {
      if(this.session != null) {
         return this.session;
      } else {
         Session[] s = SessionStore.getInstance(this.context).getSessions();
         return s != null && s.length >= 1?s[0]:null;
      }
   }

   /**
    * Once initialized, this reports 1000 at once and does nothing else. Otherwise it needs a
    * non-empty appSecret (else 1004) and keeps info and context, which login and the other rerun
    * paths pass back in later.
    */
   public void init(Context context, InitInfo info, RequestListener l) {
      if(this.isInitialized()) {
         l.callback(1000, "\u521d\u59cb\u5316\u6210\u529f");
      } else {
         if(info != null && info.appSecret != null && !info.appSecret.equals("")) {
            this.initInfo = info;
            this.context = context;
            SessionStore.getInstance(context);
            this.applyInitInfo(info);

            try {
               PackageManager pm = context.getPackageManager();
               if(pm != null) {
                  // Without GET_META_DATA metaData would be null and this whole block would be
                  // skipped.
                  ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                  if(appInfo != null && appInfo.metaData != null) {
                     // LD_GAME_ID takes priority; GAME_ID is only read when the first key gives no
                     // integer.
                     int gameId = appInfo.metaData.getInt("LD_GAME_ID", -1);
                     if(gameId == -1) {
                        gameId = appInfo.metaData.getInt("GAME_ID", -1);
                     }

                     int channelId = appInfo.metaData.getInt("CHANNEL_ID", -1);
                     int sunChannelId = appInfo.metaData.getInt("SUN_CHANNEL_ID", -1);
                     // Bundle.getInt returns the default when a key is missing or holds a
                     // non-integer value. So the integer path is taken only when all three keys
                     // hold integers, and -1 is treated the same as a missing value.
                     if(gameId != -1 && channelId != -1 && sunChannelId != -1) {
                        this.gameId = String.valueOf(gameId);
                        this.channelId = String.valueOf(channelId);
                        this.sunChannelId = String.valueOf(sunChannelId);
                     } else {
                        // getString likewise yields "" for a missing key or one holding an int.
                        // Example: GAME_ID=100 stored as an int with CHANNEL_ID="abc" stored as a
                        // string fails the integer path, gameId becomes "", and the check below
                        // reports 2000.
                        this.gameId = appInfo.metaData.getString("LD_GAME_ID", "");
                        if(this.gameId.equals("")) {
                           this.gameId = appInfo.metaData.getString("GAME_ID", "");
                        }

                        this.channelId = appInfo.metaData.getString("CHANNEL_ID", "");
                        this.sunChannelId = appInfo.metaData.getString("SUN_CHANNEL_ID", "");
                     }

                     // This check runs only when metaData exists. Without metaData the ids keep
                     // their previous values and init goes on.
                     if(this.gameId.equals("") || this.channelId.equals("") || this.sunChannelId.equals("")) {
                        l.callback(2000, "\u6e38\u620f\u6e20\u9053\u914d\u7f6e\u9519\u8bef\uff01");
                        return;
                     }
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
               l.callback(2001, "\u6e38\u620f\u6e20\u9053\u914d\u7f6e\u5f02\u5e38\uff01");
               return;
            }

            // "channel-subchannel" overrides, first from the channel reader, then from SharedPreferences
            String channelInfo = ChannelReader.readChannel(context);
            if(channelInfo != null && !channelInfo.equals("")) {
               // Only the first two dash-separated parts are used. "12-34-56" gives channel 12 and
               // sub-channel 34, and a value without a dash changes nothing.
               String[] parts = channelInfo.split("-");
               if(parts.length >= 2) {
                  this.channelId = parts[0];
                  this.sunChannelId = parts[1];
               }
            }

            // Read after the channel reader, so a SharedPreferences value wins when both are
            // present.
            String spChannel = SpChannelUtil.getSpChannel(this.context, this.context.getPackageName());
            if(spChannel != null && !spChannel.equals("")) {
               String[] spParts = spChannel.split("-");
               if(spParts.length >= 2) {
                  this.channelId = spParts[0];
                  this.sunChannelId = spParts[1];
               }
            }

            Logger.d("AccountMgr", "gameId:" + this.gameId);
            Logger.d("AccountMgr", "channelId:" + this.channelId);
            Logger.d("AccountMgr", "sunChannelId:" + this.sunChannelId);
            // The outcome reaches l only through InitCallback. For login and similar methods, l is
            // one of their own callback objects.
            ApiClient.getInstance(context).init(this.gameId, this.channelId, this.sunChannelId, info.appSecret, new InitCallback(this, l));
         } else {
            l.callback(1004, "\u53c2\u6570\u9519\u8bef\uff01");
         }

      }
   }

   /**
    * Only non-null, non-empty values are written to ConfigStore, so a blank field leaves the
    * current setting as it is.
    */
   private void applyInitInfo(InitInfo info) {
      if(info.rootDir != null && !"".equals(info.rootDir)) {
         ConfigStore.getInstance().setRootDir(info.rootDir);
      }

      if(info.channelFile != null && !"".equals(info.channelFile)) {
         ConfigStore.getInstance().setChannelFile(info.channelFile);
      }

      if(info.newAccountFile != null && !"".equals(info.newAccountFile)) {
         ConfigStore.getInstance().setNewAccountFile(info.newAccountFile);
      }

      if(info.hostUrl != null && !"".equals(info.hostUrl)) {
         ConfigStore.getInstance().setHostUrl(info.hostUrl);
      }

      if(info.welfareUrl != null && !"".equals(info.welfareUrl)) {
         ConfigStore.getInstance().setWelfareUrl(info.welfareUrl);
      }

      if(info.syncUrl != null && !"".equals(info.syncUrl)) {
         ConfigStore.getInstance().setSyncUrl(info.syncUrl);
      }

   }

   /**
    * Does nothing unless both listeners are given. It relies on init having been called once,
    * since it reuses the stored context and InitInfo. The listener is kept so that logout can
    * later report to it.
    */
   public void login(AccountInfo info, LoginListener l, NoticeListener nl) {
      if(l != null && nl != null) {
         this.loginListener = l;
         this.init(this.context, this.initInfo, new LoginCallback(this, info, l, nl));
      }
   }

   public void quickLogin(AccountInfo info, LoginListener l, NoticeListener nl) {
      if(l != null && nl != null) {
         this.loginListener = l;
         this.init(this.context, this.initInfo, new QuickLoginCallback(this, info, l, nl));
      }
   }

   public void onLoginResponse(String data, AccountInfo info, LoginListener l, NoticeListener nl) {
      this.processLoginResult(data, info, l, nl);
   }

   /**
    * Outcomes by response: status 0 gives 1001 even if other fields are missing. A null response
    * gives 1002 with a fixed network message, and a missing userId or token gives 1002 with the
    * server message. Status -1 gives 1003. Status 1 builds a session. Any other status with userId
    * and token present produces no callback at all.
    */
   final void processLoginResult(String data, AccountInfo info, LoginListener l, NoticeListener nl) {
      boolean ok = false;
      LoginResponse loginResponse = LoginResponse.parse(data);
      this.session = null;
      this.accountData = null;
      if(loginResponse != null && loginResponse.status == 0) {
         l.callback(1001, loginResponse.msg, null);
      } else if(loginResponse == null || loginResponse.userId == null || loginResponse.token == null) {
         l.callback(1002, loginResponse == null?"\u7f51\u7edc\u5f02\u5e38\uff01":loginResponse.msg, null);
      } else if(loginResponse.status == -1) {
         l.callback(1003, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01", null);
      } else if(loginResponse.status == 1) {
         // The ticket is the typed user name, unless that name equals one of two fixed labels; in
         // that case the phone from the response is used. The ticket then keys the stored session.
         if(!info.userName.equals("QQ\u8d26\u53f7\u767b\u5f55") && !info.userName.equals("\u5fae\u4fe1\u8d26\u53f7\u767b\u5f55")) {
            loginResponse.ticket = info.userName;
         } else {
            loginResponse.ticket = loginResponse.phone;
         }

         // Stored as the session password. Example: userId "42" and token "abc" hash the string
         // "42_abc".
         loginResponse.passwordHash = StringHasher.hash(loginResponse.userId + "_" + loginResponse.token);
         Session newSession = Session.getSession(this.context, loginResponse.ticket);
         newSession.sessionId = loginResponse.userId;
         newSession.hasPhone = loginResponse.hasPhone;
         newSession.sign = loginResponse.token;
         newSession.userName = loginResponse.ticket;
         newSession.password = loginResponse.passwordHash;
         newSession.loginInfo = loginResponse.loginKey;
         newSession.isPhoneRegister = loginResponse.isRegPhone == 1;
         newSession.realName = loginResponse.realName;
         newSession.vipup = loginResponse.vipUpgrade;
         newSession.timestamp = loginResponse.timestamp;
         newSession.cardId = loginResponse.cardId;
         newSession.isAdult = loginResponse.isAdult;

         // Decodes percent escapes as UTF-8, so "a%20b" becomes "a b". On
         // UnsupportedEncodingException, nickName keeps whatever the looked-up session already
         // had.
         try {
            newSession.nickName = URLDecoder.decode(loginResponse.nickname, "UTF-8");
         } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
         }

         newSession.avatarUrl = loginResponse.portraitUrl;
         newSession.score = loginResponse.sessionId;
         newSession.ldbit = loginResponse.sessionToken;
         if(loginResponse.hasPhone) {
            newSession.mobile = loginResponse.phone;
         }

         // The session is kept even when one of the verification cases below stops the login.
         // Those cases leave isLogin as it was, report their code, and skip saving.
         this.session = newSession;
         this.session.vipLevel = loginResponse.vipLevel;
         this.session.loginflag = loginResponse.loginFlag;
         // Order matters: phone verification (3004, with the session) is checked first. Next comes
         // a required id check with no card id (3003). Last is quickReg "2" when verifyId is not 2
         // (3005). Only when none applies is the login completed.
         if("1".equals(loginResponse.verifyPhone)) {
            l.callback(3004, loginResponse.msg, this.session);
         } else if(loginResponse.verifyId == 1 && (loginResponse.cardId == null || loginResponse.cardId.equals(""))) {
            l.callback(3003, loginResponse.msg, null);
         } else if(loginResponse.verifyId != 2 && "2".equals(loginResponse.quickReg)) {
            l.callback(3005, loginResponse.msg, null);
         } else {
            ok = true;
         }
      }

      // Completion marks the session logged in with autoLogin 1 and defaults loginWay to 1 when
      // the caller gave 0. It saves the session, then notifies the notice listener before the
      // login listener.
      if(ok) {
         this.userId = loginResponse.userId;
         this.session.isLogin = true;
         this.session.autoLogin = 1;
         if(info.loginWay != 0) {
            this.session.loginWay = info.loginWay;
         } else {
            this.session.loginWay = 1;
         }

         AccountFileSystem.getInstance().syncSaveUserData(this.context, this.session);
         // initResult is dereferenced here, so this must only run after initialization has
         // produced it.
         nl.callback(this.initResult.noticeInfo, loginResponse.notice, loginResponse.messageList != null?loginResponse.messageList.messages:null);
         // For gameId "8888", l is handed to loginWithSession and gets its result from there. In
         // the other two branches, l is called first with 3002 or 1000, and loginWithSession runs
         // with no listener.
         if(this.gameId.equals("8888")) {
            this.loginWithSession(this.session, loginResponse.msg, l);
         } else if(loginResponse.verifyId == 2) {
            l.callback(3002, loginResponse.msg, this.session);
            this.loginWithSession(this.session, "", null);
         } else {
            l.callback(1000, loginResponse.msg, this.session);
            this.loginWithSession(this.session, "", null);
         }

         // Both calls need the session set above. The image uploader is keyed by the new
         // sessionId, so uploads before a completed login lack it.
         this.refreshSession();
         ImageUploader.getInstance().init(this.context, this.session.sessionId);
      }

   }

   /**
    * Drops only the cached data; the session and login state stay.
    */
   public void clearUserCache() {
      this.accountData = null;
      this.msgList = null;
   }

   /**
    * Returns false when not logged in, or when saving or the listener throws. The session object
    * stays in memory with isLogin false, so getSession still returns it.
    */
   public boolean logout() {
      boolean ret = false;
      if(this.isLoggedIn()) {
         try {
            this.session.autoLogin = 0;
            this.session.isLogin = false;
            AccountFileSystem.getInstance().syncSaveUserData(this.context, this.session);
            this.accountData = null;
            this.msgList = null;
            if(this.loginListener != null) {
               this.loginListener.callback(2, "\u9000\u51fa\u767b\u5f55", this.session);
            }

            ret = true;
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      return ret;
   }

   /**
    * Same steps as logout without a result. Code 2 gets the logout message and any other code gets
    * a second fixed message.
    */
   public void logoutWithCode(int code) {
      if(this.isLoggedIn()) {
         try {
            this.session.autoLogin = 0;
            this.session.isLogin = false;
            AccountFileSystem.getInstance().syncSaveUserData(this.context, this.session);
            this.accountData = null;
            this.msgList = null;
            if(this.loginListener != null) {
               String msg = code == 2?"\u9000\u51fa\u767b\u5f55":"\u9000\u51fa\u6e38\u620f";
               this.loginListener.callback(code, msg, this.session);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

      }
   }

   /**
    * Like login, this goes through init first, so init must already have run once to store the
    * context and InitInfo. AccountInfoCallback receives the init result.
    */
   public void fetchAccountInfo(AccountInfo info, RequestListener l) {
      this.init(this.context, this.initInfo, new AccountInfoCallback(this, l, info));
   }

   public void fastRegister(FastRegisterListener l) {
      this.init(this.context, this.initInfo, new FastRegisterCallback(this, l));
   }

   public void fetchUserProfile(AccountInfo info, RequestListener l) {
      this.init(this.context, this.initInfo, new UserProfileCallback(this, l, info));
   }

   /**
    * null maps to 1002, status -1 to 1003, status 1 to 1000, and anything else to 1001 with the
    * server message. userId is stored only after the listener returns, so code inside that
    * callback still sees the previous value.
    */
   void handleTokenResult(TokenResult tokenResult, RequestListener listener) {
      if(tokenResult == null) {
         listener.callback(1002, "\u7f51\u7edc\u5f02\u5e38\uff01");
      } else if(tokenResult.status == -1) {
         listener.callback(1003, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01");
      } else if(tokenResult.status == 1) {
         listener.callback(1000, tokenResult.msg);
         this.userId = tokenResult.userId;
      } else {
         listener.callback(1001, tokenResult.msg);
      }

   }

   public void checkAccount(AccountInfo info, RequestListener l) {
      this.init(this.context, this.initInfo, new AccountCheckCallback(this, l, info));
   }

   public void verifyPhoneCode(AccountInfo info, RequestListener l) {
      if(this.session != null || this.checkLoginState(l)) {
         // A non-empty tip from VerifyDesc means the input is invalid. It is returned as 1004
         // without any request.
         String errorTip = VerifyDesc.phoneAndCodeValidation(info.phone, info.verifyCode);
         if(!errorTip.equals("")) {
            l.callback(1004, errorTip);
         } else {
            ApiClient.getInstance(this.context).verifyPhoneCode(info.phone, this.session.sessionId, info.verifyCode, new VerifyPhoneCallback(this, info, l));
         }
      }
   }

   /**
    * Needs both initialization and login; checkLoginState has already reported to l when it
    * returns false.
    */
   public void changePhoneCode(AccountInfo info, RequestListener l) {
      if(this.checkLoginState(l)) {
         String errorTip = VerifyDesc.phoneAndCodeValidation(info.phone, info.verifyCode);
         if(!errorTip.equals("")) {
            l.callback(1004, errorTip);
         } else {
            ApiClient.getInstance(this.context).changePhoneCode(info.phone, this.session.sessionId, info.verifyCode, new ChangePhoneCallback(this, info, l));
         }
      }
   }

   /**
    * Status 1 reports 1000, then copies the phone and pwd into the in-memory session and saves it
    * when a session exists. Other statuses report 1001 and change nothing.
    */
   void handleBindResult(BindResult bindResult, String phone, String pwd, RequestListener listener) {
      if(this.handleCheckResult(bindResult, listener)) {
         if(bindResult.status == 1) {
            listener.callback(1000, bindResult.msg);
            if(this.session != null) {
               this.session.mobile = phone;
               this.session.password = pwd;
               AccountFileSystem.getInstance().syncSaveUserData(this.context, this.session);
            }
         } else {
            listener.callback(1001, bindResult.msg);
         }

      }
   }

   /**
    * True for any non-null result whose status is not -1, leaving the meaning of the status to the
    * caller. When it returns false, the listener has already been called.
    */
   boolean handleCheckResult(BaseResult baseResult, RequestListener listener) {
      boolean ok = true;
      if(baseResult == null) {
         listener.callback(1002, "\u7f51\u7edc\u5f02\u5e38\uff01");
         ok = false;
      } else if(baseResult.status == -1) {
         listener.callback(1003, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01");
         ok = false;
      }

      return ok;
   }

   /**
    * Needs initialization but not login. Without a session an empty session id is sent.
    */
   public void sendVerifyCode(String phone, VerifyCodeType type, RequestListener listener) {
      if(!this.isInitialized()) {
         listener.callback(1001, "\u7528\u6237\u672a\u521d\u59cb\u5316\uff01");
      } else {
         String errorTip = VerifyDesc.phoneValidation(phone);
         if(!errorTip.equals("")) {
            listener.callback(1004, errorTip);
         } else {
            ApiClient.getInstance(this.context).sendVerifyCode(phone, type, this.session == null?"":this.session.sessionId, new VerifyCodeCallback(this, type, listener));
         }
      }
   }

   /**
    * A null listener means nothing happens. This checks for a session rather than isLoggedIn, so a
    * session kept after a verification stop also passes.
    */
   public void getAccountData(boolean refresh, AccountListener l) {
      if(l == null) {
         return;
      }
      if(this.session == null) {
         l.callback(3000, "\u7528\u6237\u672a\u767b\u5f55\uff01", null);
         return;
      }
      if(this.accountData != null && !refresh) {
         l.callback(1000, "", this.accountData);
         return;
      }
      ApiClient.getInstance(this.context).getAccountData(this.context.getPackageName(), this.session.sessionId, this.session.sign, new AccountCallback(this, l));
   }

   public void updateNickName(AccountInfo info, RequestListener l) {
      if(this.checkLoginState(l)) {
         // When validation fails, no listener callback is made here.
         boolean valid = VerifyDesc.nickNameValidation(this.context, info.nickName);
         if(valid) {
            ApiClient.getInstance(this.context).updateNickName(info.nickName, this.session.sign, this.session.sessionId, new UserInfoCallback(this, l, info));
         }

      }
   }

   /**
    * Uses userId rather than the session, so it works once login or handleTokenResult has set
    * userId. "0" is always sent as the second argument.
    */
   public void verifyRealName(AccountInfo info, RequestListener l) {
      if(!this.isInitialized()) {
         l.callback(2002, "\u7528\u6237\u672a\u521d\u59cb\u5316\uff01");
      } else if(this.userId != null && !this.userId.equals("")) {
         String errorTip = VerifyDesc.verifyIdCard(info.card, info.realName);
         if(!errorTip.equals("")) {
            l.callback(1004, errorTip);
         } else {
            ApiClient.getInstance(this.context).verifyRealName(this.userId, "0", info.card, info.realName, new RealNameCallback(this, l, info));
         }
      } else {
         l.callback(3000, "\u7528\u6237\u672a\u767b\u5f55\uff01");
      }
   }

   public void changePassword(AccountInfo info, RequestListener l) {
      if(!this.checkLoginState(l)) {
         return;
      }
      // As with nickname changes, a failed validation returns without calling l.
      boolean valid = VerifyDesc.passwordValidation(this.context, info.oldPassword, info.password, info.confirmNewPwd);
      if(!valid) {
         return;
      }
      ApiClient.getInstance(this.context).changePassword(this.session.sessionId, this.session.sign, info.oldPassword, info.password, new PasswordCallback(this, l, info));
   }

   /**
    * Checks run in order: null listener (silent), then initialization (2002), then login (3000).
    */
   public void queryOrder(String orderId, RequestListener l) {
      if(l == null) {
         return;
      }
      if(!this.isInitialized()) {
         l.callback(2002, "\u7528\u6237\u672a\u521d\u59cb\u5316\uff01");
         return;
      }
      if(!this.isLoggedIn()) {
         l.callback(3000, "\u7528\u6237\u672a\u767b\u5f55\uff01");
         return;
      }
      ApiClient.getInstance(this.context).queryOrder(orderId, this.session.sessionId, this.session.sign, new AvatarCallback(this, l, orderId));
   }

   public void getMessages(MsgListener l) {
      if(!this.isInitialized() || !this.isLoggedIn()) {
         if(l != null) {
            l.callback(null);
            return;
         }
      }
      // An empty cached list counts as no cache and triggers a new request.
      if(this.msgList != null && this.msgList.size() > 0) {
         if(l != null) {
            l.callback(this.msgList);
            return;
         }
      }
      ApiClient.getInstance(this.context).getMessages(this.session.sessionId, this.session.sign, new MsgCallback(this, l));
   }

   /**
    * Failure is reported as a message string, not a code.
    */
   public void getVipInfo(VipInfoListener l) {
      if(!this.isInitialized() || !this.isLoggedIn()) {
         if(l != null) {
            l.callback("\u83b7\u53d6VIP\u4fe1\u606f\u5931\u8d25");
            return;
         }
      }
      ApiClient.getInstance(this.context).getVipInfo(this.session.sessionId, this.session.sign, new VipCallback(this, l));
   }

   /**
    * Dereferences the session, so a session must exist; processLoginResult calls this right after
    * setting one.
    */
   public void refreshSession() {
      ApiClient.getInstance(this.context).refreshSession(this.session.sessionId, this.session.sign, new SessionRefreshCallback(this));
   }

   public void unbindAccount(String bindKey, RequestListener l) {
      ApiClient.getInstance(this.context).unbindAccount(bindKey, this.session.sessionId, this.session.sign, new UnbindCallback(this, l, bindKey));
   }

   /**
    * Compares the text form of packageId with each stored id, so 7 matches "7" but not "07".
    * Returns false when no id list is set.
    */
   public boolean isInIdList(int packageId) {
      boolean r = false;
      if(this.ownedIds != null) {
         Iterator<String> iterator = this.ownedIds.iterator();

         while(iterator.hasNext()) {
            String id = iterator.next();
            if(id.equals("" + packageId)) {
               r = true;
               break;
            }
         }
      }

      return r;
   }

   public void getLdBit(LdBitListener l) {
      if(this.isLoggedIn()) {
         ApiClient.getInstance(this.context).getLdBit(this.session.sessionId, this.session.sign, new LdBitCallback(this, l));
      }
   }

   /**
    * With data loaded, this searches the gift bag list by text package id. When logged in but the
    * list is missing or empty, it starts a refresh with a listener that ignores the result and
    * returns false for this call.
    */
   public boolean hasGiftBagItem(int packageId) {
      boolean r = false;
      if(this.isLoggedIn() && this.accountData != null && this.accountData.giftBagItemList != null && this.accountData.giftBagItemList.size() > 0) {
         Iterator<GiftBagItem> iterator = this.accountData.giftBagItemList.iterator();

         while(iterator.hasNext()) {
            GiftBagItem item = iterator.next();
            if(item.packageId.equals("" + packageId)) {
               r = true;
               break;
            }
         }
      } else if(this.isLoggedIn()) {
         this.getAccountData(true, new AccountListener() {
            @Override
            public void callback(int code, String msg, AccountData data) {
            }
         });
      }

      return r;
   }

   /**
    * Changes only the local cache, without a request. It is ignored when no account data or list
    * is loaded.
    */
   public void addGiftBagItem(int packageId, String name, String number, String desc) {
      if(this.accountData != null && this.accountData.giftBagItemList != null) {
         GiftBagItem giftBagItem = new GiftBagItem();
         giftBagItem.packageId = "" + packageId;
         giftBagItem.name = name;
         giftBagItem.number = number;
         giftBagItem.desc = desc;
         this.accountData.giftBagItemList.add(giftBagItem);
      }

   }

   /**
    * Returns a single space when no data is loaded or no item matches. packageId is compared
    * exactly, and null would throw at the first comparison.
    */
   public String getGiftBagNumber(String packageId) {
      String r = " ";
      if(this.accountData != null && this.accountData.giftBagItemList != null) {
         Iterator<GiftBagItem> iterator = this.accountData.giftBagItemList.iterator();

         // number of the first item with a matching package id
         GiftBagItem item;
         do {
            if(!iterator.hasNext()) {
               return r;
            }

            item = iterator.next();
         } while(!packageId.equals(item.packageId));

         r = item.number;
      }

      return r;
   }

   /**
    * Like submitGameInfo below, this dereferences the session and so needs a session to exist;
    * submitFeedback does not.
    */
   public void getLdBitDetails(LdBitDetailsListener l, String type) {
      ApiClient.getInstance(this.context).getLdBitDetails(this.session.sessionId, this.session.sign, type, new LdBitDetailsCallback(this, l));
   }

   public void submitGameInfo(GameInfo gameInfo, RequestListener l) {
      ApiClient.getInstance(this.context).submitGameInfo(this.session.sessionId, gameInfo, new EnterGameCallback(this, l));
   }

   public void submitFeedback(String phone, String text, RequestListener l) {
      ApiClient.getInstance(this.context).submitFeedback(phone, text, new FeedbackCallback(this, l));
   }

   /**
    * A null listener gives false silently. Initialization is checked before login, so an
    * uninitialized manager reports 2002 even when no one is logged in.
    */
   private boolean checkLoginState(RequestListener listener) {
      boolean ok = false;
      if(listener == null) {
         ok = false;
      } else if(!this.isInitialized()) {
         listener.callback(2002, "\u7528\u6237\u672a\u521d\u59cb\u5316\uff01");
         ok = false;
      } else if(this.isLoggedIn()) {
         ok = true;
      } else {
         listener.callback(3000, "\u7528\u6237\u672a\u767b\u5f55\uff01");
         ok = false;
      }

      return ok;
   }

   /**
    * l may be null, as processLoginResult passes it in two of its branches; msg is forwarded with
    * it to SessionLoginCallback.
    */
   public void loginWithSession(Session session, String msg, LoginListener l) {
      ApiClient.getInstance(this.context).loginWithSession(session.sessionId, session.userName, session.nickName, session.avatarUrl, session.sign, new SessionLoginCallback(this, l, msg, session));
   }

   /**
    * The upload methods delegate to ImageUploader, which processLoginResult initializes with the
    * session id.
    */
   public void uploadImage(String absolutePath, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
      ImageUploader.getInstance().uploadImage(absolutePath, type, progressCallback, listener);
   }

   public void uploadImageDefault(String absolutePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
      ImageUploader.getInstance().uploadImageDefault(absolutePath, progressCallback, listener);
   }

   public void uploadImageList(List<String> absolutePaths, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
      ImageUploader.getInstance().uploadImageList(absolutePaths, type, progressCallback, listener);
   }

   public void getUserInfo(RequestListener listener) {
      if(listener == null) {
         return;
      }
      if(!this.isInitialized()) {
         listener.callback(2002, "\u7528\u6237\u672a\u521d\u59cb\u5316\uff01");
         return;
      }
      if(!this.isLoggedIn()) {
         listener.callback(3000, "\u7528\u6237\u672a\u767b\u5f55\uff01");
         return;
      }
      ApiClient.getInstance(this.context).getUserInfo(this.session.sessionId, new TokenCallback(this, listener));
   }

   public void getLdqInfo(LDQInfoListener l) {
      ApiClient.getInstance(this.context).getLdqInfo(new LdqCallback(this, l));
   }

   /**
    * Uses userId and gameId as they stand, with "0" as the task id; the detail request differs
    * only in its URL and task id.
    */
   public void getGameTasks(GameTaskListener l) {
      ApiClient.getInstance(this.context).fetchGameTask(ConfigStore.gameTaskUrl, this.userId, this.gameId, "0", new GameTaskCallback(this, l));
   }

   public void getGameTaskDetail(RequestListener listener, String taskId) {
      ApiClient.getInstance(this.context).fetchGameTask(ConfigStore.gameTaskDetailUrl, this.userId, this.gameId, taskId, new GameTaskDetailCallback(this, listener));
   }
}
