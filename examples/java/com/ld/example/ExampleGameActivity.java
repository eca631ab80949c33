/*
 * Runs a game's SDK steps in one Activity, each started from the previous step's callback, so they
 * happen strictly in order and a later step never starts if an earlier callback never arrives. The
 * server URL comes from the launching intent, and the user, game entry, charge and exit steps
 * follow only a login that reports 1000. Resume and pause are forwarded to the SDK.
 */
package com.ld.example;

import android.app.Activity;
import android.os.Bundle;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

/**
 * A game's Activity using the SDK: init, login, user info, enter game, charge and pay, exit.
 * The LD server's URL comes from the intent extra "server".
 */
public class ExampleGameActivity extends Activity {

    /**
     * Each step's outcome goes to standard output with the "[example]" prefix; ExampleRun reports
     * its own steps through it as well.
     */
    static void print(String step, Object answer) {
        System.out.println("[example] " + step + ": " + answer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LdInfo info = new LdInfo();
        info.appSecret = "example-secret";
        // getStringExtra gives null when the intent carries no "server" extra.
        info.serverUrl = getIntent().getStringExtra("server");
        LdSdkManger.getInstance().init(this, info, new InitCallBack() {
            @Override
            public void callback(int code, String msg) {
                // The login form is shown whatever code init reports; the code is only printed.
                print("init", code + " " + msg);
                LdSdkManger.getInstance().showLoginView(ExampleGameActivity.this, new LoginCallBack() {
                    @Override
                    public void callback(int loginCode, String loginMsg, LdUserInfo user) {
                        print("login", loginCode + " " + loginMsg);
                        // Only 1000 counts as a successful login; on any other code nothing
                        // follows, so the game just waits for the next attempt on the form.
                        if (loginCode == 1000) {
                            play();
                        }
                    }
                });
            }
        });
    }

    private void play() {
        // Reached only after a login with code 1000, so getUserInfo has a logged-in session to
        // read here.
        LdUserInfo user = LdSdkManger.getInstance().getUserInfo();
        print("getUserInfo", user.userName + " uid " + user.uid);
        LdGameInfo game = new LdGameInfo();
        game.serverId = "1";
        game.serverName = "S1";
        game.roleId = "r1";
        game.roleName = "Hero";
        game.roleLevel = "1";
        LdSdkManger.getInstance().enterGame(this, game, new EntryCallback() {
            @Override
            public void callback(int code, String msg) {
                print("enterGame", code + " " + msg);
                LdPayInfo pay = new LdPayInfo();
                pay.productName = "60 gems";
                pay.amount = "600";
                LdSdkManger.getInstance().showChargeView(ExampleGameActivity.this, pay, new PayCallback() {
                    @Override
                    public void callback(int payCode, String payMsg, String orderId) {
                        print("pay", payCode + " " + payMsg + " order " + orderId);
                        // Exit is offered whatever code the payment reported.
                        LdSdkManger.getInstance().showExitView(ExampleGameActivity.this, new ExitCallBack() {
                            @Override
                            public void onExit() {
                                print("exit", "confirmed");
                                // The SDK is released before finish, so its dialog and floating
                                // icon do not outlive this Activity.
                                LdSdkManger.getInstance().DoRelease(ExampleGameActivity.this);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                print("exit", "cancelled");
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told of each resume and, below, each pause, after the superclass has handled
        // it.
        LdSdkManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LdSdkManger.getInstance().onPause(this);
    }
}
