/*
 * Drives ExampleGameActivity end to end under Robolectric. It starts the local LD server,
 * registers an account through the server's fastreg call, then launches the Activity and acts as a
 * user: a wrong password, the right one, the charge screen's coupon button and the exit
 * confirmation. Server answers arrive on worker threads and are posted back to the main looper, so
 * every action is followed by settle before the next dialog is looked up.
 */
package com.ld.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import ldserver.LdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host: Robolectric runs ExampleGameActivity against the LD server stand-in, and a user types
 * into the SDK's dialogs. The manifest meta-data a game declares is set here.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Runs the main looper 100 times with 20 ms pauses, about 2 seconds in all, so answers that
     * workers post to the main thread get delivered between steps.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void typeLogin(String name, String password) throws InterruptedException {
        // The form is found through the latest dialog; its fields carry their hints as tags, and
        // the button is child 2 of their layout, after the two fields.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewWithTag("账号")).setText(name);
        ((EditText) form.findViewWithTag("密码")).setText(password);
        ((ViewGroup) form.findViewWithTag("账号").getParent()).getChildAt(2).performClick();
        settle();
    }

    @Test
    public void run() throws Exception {
        LdServer server = LdServer.start(0);
        String url = "http://127.0.0.1:" + server.port() + "/api";
        Bundle meta = new Bundle();
        meta.putInt("LD_GAME_ID", 7);
        meta.putInt("CHANNEL_ID", 1);
        meta.putInt("SUN_CHANNEL_ID", 1);
        // The meta-data is put on the package info before the activity is built, so it is in place
        // when init runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;

        HttpURLConnection conn = (HttpURLConnection) new URL(url + "/fastreg").openConnection();
        conn.setDoOutput(true);
        // The POST body is empty; the answer holds a "register" object with the new account's
        // username and password.
        conn.getOutputStream().close();
        // The "\A" delimiter makes next() return the whole answer as one string.
        JSONObject account = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("register");
        ExampleGameActivity.print("registered", account.getString("username"));

        // The server URL goes in as the "server" extra; settle then lets init finish and the login
        // form appear.
        Robolectric.buildActivity(ExampleGameActivity.class, new Intent().putExtra("server", url)).setup();
        settle();
        // A failed login leaves the form open, so the second call types into the same dialog.
        typeLogin(account.getString("username"), "wrong-password");
        typeLogin(account.getString("username"), account.getString("password"));
        Dialog charge = ShadowDialog.getLatestDialog();
        charge.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("cashcoupon_pay", "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        server.stop();
    }
}
