/*
 * Robolectric tests that build a ChargeView around a ChargeInfo and a recording ChargeCallback,
 * then read its labels, pay-way grid, coupon dialog and buttons. open fills the order and attaches
 * the view, and order() gives a fixed order: 1234 cents, no coins, pay ways 1, 3 and 7, and
 * coupons with real amounts 1000 and 900. The tests check the amounts the view shows and which
 * coupon and pay way it starts with. They then click pay ways, coupons and buttons and check what
 * the callback receives.
 */
package com.ld.sdk.charge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.R;
import com.ld.sdk.charge.callback.ChargeCallback;
import com.ld.sdk.charge.entry.ChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeViewTest {

    /**
     * Each callback call is recorded in order as text, for example "pay 3 2_9", so one assertion
     * can check the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private final ChargeCallback callback = new ChargeCallback() {
        public void onPay(int payType, String couponId) { calls.add("pay " + payType + " " + couponId); }
        public void onRecharge(int amount) { calls.add("recharge " + amount); }
    };
    private Activity activity;
    /**
     * The order amount in cents; a test may set it before calling open, as the empty-amount test
     * does with "".
     */
    private String amount = "1234";

    /**
     * Every coupon gets log id "9", so its expected coupon id is its number followed by "_9", such
     * as "2_9".
     */
    private static ChargeInfo.Coupons coupon(String number, String realAmount, boolean available) {
        ChargeInfo.Coupons c = new ChargeInfo.Coupons();
        c.number = number;
        c.couponLogId = "9";
        c.type = 1;
        c.name = "c" + number;
        c.realAmount = realAmount;
        c.isAvailable = available;
        return c;
    }

    /**
     * The view is built in a new Activity on each call, so a test that calls open twice checks
     * only the second view, while calls keeps both callbacks.
     */
    private ChargeView open(String coins, List<Integer> ways, ChargeInfo.Coupons... coupons) {
        ChargeInfo info = new ChargeInfo();
        info.username = "ann";
        info.productName = "gems";
        info.productDesc = "";
        info.gameId = "7";
        info.amount = amount;
        info.isLdCoinRecharge = "0";
        info.chargeList = new ArrayList<>(ways);
        info.order = new ChargeInfo.Order();
        info.order.totalCoins = coins;
        info.order.couponsList = Arrays.asList(coupons);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeView view = new ChargeView(activity, info, callback);
        activity.setContentView(view);
        // Idling the main looper runs work the view posted, such as the selection made after
        // layout, before any assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * With coupons of 1000 and 900 cents, both available, the view is expected to pick coupon "2",
     * the cheaper one.
     */
    private ChargeView order() {
        return open("0", Arrays.asList(1, 3, 7), coupon("1", "1000", true), coupon("2", "900", true));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh cell from the grid's adapter, so it reflects the adapter's current selection
     * and its click reaches the listener set on that cell.
     */
    private static View item(ChargeView view, int position) {
        GridView grid = view.findViewById(R.id.listView);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Returns the resource id the selection mark's drawable was created from, to tell the selected
     * mark from the default one.
     */
    private static int selectMark(ChargeView view, int position) {
        ImageView mark = item(view, position).findViewById(R.id.charge_item_select);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "port")
    public void showsTheOrderAndSelectsTheCheaperCoupon() {
        ChargeView view = order();
        assertEquals("ann", text(view, R.id.charge_account));
        assertEquals("gems", text(view, R.id.commodity_name));
        assertEquals("12.34", text(view, R.id.assemble_amount));
        // couponCount 2 counts both coupons, and the shown amount is coupon 2's 900 cents,
        // formatted as 9.00.
        assertEquals(2, view.couponCount);
        assertEquals("2", view.selectedCoupon.number);
        assertEquals("9.00", text(view, R.id.amountView));
    }

    @Test
    public void anEmptyAmountShowsZeroAndAnEmptyPayListStillOpens() {
        // An empty amount is expected to show as 0.00, and an empty list of pay ways is expected
        // to leave the adapter empty without failing.
        amount = "";
        ChargeView view = open("0", new ArrayList<Integer>());
        assertEquals("0.00", text(view, R.id.assemble_amount));
        assertEquals(0, view.adapter.getCount());
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void landscapeXhdpiOpensTheWideLayoutAndSelectsAfterLayout() {
        ChargeView view = order();
        // In landscape xhdpi the view's first child is a horizontal LinearLayout, and the 9.00
        // check shows the coupon was still chosen once layout ran.
        LinearLayout root = (LinearLayout) view.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        assertEquals("9.00", text(view, R.id.amountView));
    }

    @Test
    public void aClickOnAnotherPayWayMarksItSelected() {
        ChargeView view = order();
        // Position 1, pay way 3, starts selected; a click on position 2 moves the selected mark
        // there and returns position 1 to the default mark.
        assertEquals(R.drawable.ld_charge_selected, selectMark(view, 1));
        item(view, 2).performClick();
        assertEquals(R.drawable.ld_charge_selected, selectMark(view, 2));
        assertEquals(R.drawable.ld_charge_select_default, selectMark(view, 1));
    }

    @Test
    public void theCouponDialogListsBothAndAPickUpdatesTheAmount() {
        ChargeView view = order();
        view.findViewById(R.id.couponsClickView).performClick();
        ChargeDialog dialog = (ChargeDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.couponsList);
        assertEquals(2, list.getAdapter().getCount());
        // Picking the first coupon, 1000 cents, changes the amount to 10.00 and closes the dialog.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("10.00", text(view, R.id.amountView));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payAndRechargeHandTheChoiceOn() {
        ChargeView view = order();
        // Paying with the starting pay way 3 and coupon 2 is expected to hand on "pay 3 2_9".
        view.findViewById(R.id.cashcoupon_pay).performClick();
        view = open("234", Arrays.asList(3, 5));
        // With 234 coins held against 1234 asked, choosing pay way 5 shows the recharge button;
        // its expected 1000 equals 1234 less 234.
        item(view, 1).performClick();
        View recharge = view.findViewById(R.id.ldbit_charge_btn);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        assertEquals(Arrays.asList("pay 3 2_9", "recharge 1000"), calls);
    }

    @Test
    public void theCheapestAvailableCouponIsTakenAndNoneGivesZeroId() {
        // Coupon 1 is the cheapest but unavailable, so coupon 3 (800) is expected over coupon 2
        // (1000), giving id "3_9"; without an available coupon, selectedCoupon is null and the id
        // is "0_0".
        ChargeView view = open("0", Arrays.asList(3), coupon("1", "100", false), coupon("2", "1000", true), coupon("3", "800", true));
        assertEquals("3_9", view.getCouponId());
        view = open("0", Arrays.asList(3), coupon("1", "100", false));
        assertNull(view.selectedCoupon);
        assertEquals("0_0", view.getCouponId());
    }

    @Test
    public void enoughLdBitsPayAndMissingWeChatBlocksPaying() {
        // 2000 coins cover the 1234 asked, so pay way 5 hides the LD bit area and enables paying.
        // Pay way 1 shows that area without the recharge button and disables paying until the
        // WeChat package is installed and the way is clicked again.
        ChargeView view = open("2000", Arrays.asList(1, 5));
        View ldbit = view.findViewById(R.id.ldbit_charge_layout);
        View pay = view.findViewById(R.id.cashcoupon_pay);
        item(view, 1).performClick();
        assertEquals(View.GONE, ldbit.getVisibility());
        assertTrue(pay.isEnabled());
        item(view, 0).performClick();
        assertEquals(View.VISIBLE, ldbit.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ldbit_charge_btn).getVisibility());
        assertFalse(pay.isEnabled());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        item(view, 0).performClick();
        assertEquals(View.GONE, ldbit.getVisibility());
        assertTrue(pay.isEnabled());
    }
}
