/*
 * Robolectric tests that drive MemberActivity and check both its views and the user record the
 * test server keeps. Each test signs in user 10001, opens the screen, taps a plan or button, and
 * waits on the message line, the loading flag or the pending box before reading the server's JSON
 * through user(). A fresh account's wallet is empty, so every purchase fails until fillWallet or a
 * card created through the test endpoint puts money in. Orders are read back with lastOrder, which
 * takes the newest entry of the user's order list.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Membership and wallet. The wallet starts empty; money comes only from the
 * test's own calls to the server (/_test/wallet, /_test/card).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberScreenTest extends ScreenTest {

    /**
     * Returns only once the wallet line has text, which these tests take as the screen's first
     * load being done; reading the other views earlier could see them blank.
     */
    static MemberActivity openMember() {
        MemberActivity a = open(MemberActivity.class);
        waitFor(() -> a.binding.walletText.getText().length() > 0);
        return a;
    }

    /**
     * The amount goes as a string of yuan, such as "30", and the server reports the balance back
     * as a string too, such as "0.00".
     */
    static void fillWallet(String uid, String yuan) throws Exception {
        call("POST", "/_test/wallet", new JSONObject().put("uid", uid).put("amount", yuan), null);
    }

    /**
     * Takes the last element of the orders array, so it is the order just placed only while orders
     * are appended in creation order; with no orders getJSONObject(-1) throws.
     */
    static JSONObject lastOrder(String uid) throws Exception {
        JSONArray orders = user(uid).getJSONArray("orders");
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void j45ShowsMembershipAndWallet() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        // A fresh account: not a member, zero balance and zero credits, no pending order, and both
        // plans listed with their prices.
        assertEquals("还不是会员", a.binding.statusText.getText().toString());
        assertEquals("余额 ¥0.00　积分 0", a.binding.walletText.getText().toString());
        assertEquals(View.GONE, a.binding.pendingBox.getVisibility());
        assertTrue(findExact(a.binding.plansContainer, "月度会员　¥30") != null);
        assertTrue(findExact(a.binding.plansContainer, "永久会员　¥198") != null);
    }

    @Test
    public void j46BuysAPlanOnlyWithMoneyInTheWallet() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        tap(a.binding.plansContainer, "月度会员　¥30");
        // With ¥0 against a ¥30 plan the purchase is refused and the tier stays "none", yet an
        // unpaid order is left, which the pending box then shows.
        waitFor(() -> a.binding.messageText.getText().toString().startsWith("⚠️ 余额不足"));
        assertEquals("none", user("10001").getString("tier"));
        waitFor(() -> a.binding.pendingBox.getVisibility() == View.VISIBLE);

        // Exactly the plan's price: ¥30 paid from ¥30 leaves "0.00" and sets the tier to
        // "monthly".
        fillWallet("10001", "30");
        tap(a.binding.plansContainer, "月度会员　¥30");
        waitFor(() -> a.binding.messageText.getText().toString().startsWith("✅"));
        waitFor(() -> a.binding.statusText.getText().toString().startsWith("📆 月度会员，到期："));
        assertEquals("monthly", user("10001").getString("tier"));
        assertEquals("0.00", user("10001").getString("walletYuan"));
    }

    @Test
    public void j47BuysCreditsWithTheWallet() throws Exception {
        signInAlice();
        fillWallet("10001", "10");
        // The "mode" extra set to "credits" opens the same activity as the credits shop, whose
        // status line shows the recharge heading instead of the membership state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("mode", "credits");
        MemberActivity a = open(MemberActivity.class, intent);
        waitFor(() -> a.binding.walletText.getText().length() > 0);
        assertEquals("💎 充值积分", a.binding.statusText.getText().toString());
        // ¥10 at 0.25 yuan per credit is 40 credits, plus the rank bonus when there is one.
        findText(a.binding.plansContainer, "¥10　40").performClick();
        waitFor(() -> a.binding.messageText.getText().toString().startsWith("✅"));
        // At least 40 because a bonus may be added; the wallet line is then expected to show the
        // exact total the server holds.
        int credits = user("10001").getInt("credits");
        assertTrue(credits >= 40);
        assertEquals("0.00", user("10001").getString("walletYuan"));
        waitFor(() -> a.binding.walletText.getText().toString().equals("余额 ¥0.00　积分 " + credits));
    }

    @Test
    public void j48RedeemsATopUpCard() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        // An empty card field is refused before any request, so the message is already set when
        // the click returns and no wait is needed.
        a.binding.redeemButton.performClick();
        assertEquals("先把卡号填上", a.binding.messageText.getText().toString());

        a.binding.cardInput.setText("NO-SUCH-CARD");
        a.binding.redeemButton.performClick();
        // isLoading turning false means the redeem request has answered; an unknown code leaves
        // the balance at zero.
        waitFor(() -> !a.isLoading);
        assertEquals("卡号不对，检查一下再试", a.binding.messageText.getText().toString());
        assertEquals("0.00", user("10001").getString("walletYuan"));

        // Creates a ¥50 card through the test endpoint; redeeming it into an empty wallet makes
        // both amounts in the message ¥50.00, clears the field and refreshes the wallet line.
        call("POST", "/_test/card", new JSONObject().put("code", "CARD-50").put("amount", "50"), null);
        a.binding.cardInput.setText("CARD-50");
        a.binding.redeemButton.performClick();
        waitFor(() -> !a.isLoading);
        assertEquals("已到账 ¥50.00，当前余额 ¥50.00", a.binding.messageText.getText().toString());
        assertEquals("", a.binding.cardInput.getText().toString());
        assertEquals("余额 ¥50.00　积分 0", a.binding.walletText.getText().toString());

        // With an unpaid order waiting, a used card is refused as such, not taken as a top-up.
        tap(a.binding.plansContainer, "永久会员　¥198");
        waitFor(() -> a.binding.pendingBox.getVisibility() == View.VISIBLE);
        // The same card again, now already redeemed.
        a.binding.cardInput.setText("CARD-50");
        a.binding.redeemButton.performClick();
        waitFor(() -> !a.isLoading);
        assertEquals("这张卡已经用过了", a.binding.messageText.getText().toString());
    }

    @Test
    public void j49OpensTheCardShop() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        // The button starts an ACTION_VIEW intent for the server's top-up page;
        // getNextStartedActivity returns the intent Robolectric recorded.
        assertEquals(View.VISIBLE, a.binding.buyCardButton.getVisibility());
        a.binding.buyCardButton.performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(server.base() + "/app/topup", shop.getDataString());
    }

    @Test
    public void j50PaysThePendingOrder() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        tap(a.binding.plansContainer, "永久会员　¥198");
        waitFor(() -> a.binding.pendingBox.getVisibility() == View.VISIBLE);
        // ¥0 against a ¥198 order: the pay button answers at once, without a request, by asking
        // for a card first.
        a.binding.pendingPayButton.performClick();
        assertEquals("余额还不够，先兑一张充值卡", a.binding.messageText.getText().toString());

        fillWallet("10001", "200");
        // A new screen instance reads the funded ¥200 wallet on its first load and shows the same
        // pending order.
        MemberActivity b = openMember();
        waitFor(() -> b.binding.pendingBox.getVisibility() == View.VISIBLE);
        b.binding.pendingPayButton.performClick();
        waitFor(() -> b.binding.messageText.getText().toString().equals("已开通永久会员"));
        assertEquals("paid", lastOrder("10001").getString("status"));
        assertEquals("lifetime", user("10001").getString("tier"));
    }

    @Test
    public void j51CancelsThePendingOrder() throws Exception {
        signInAlice();
        MemberActivity a = openMember();
        tap(a.binding.plansContainer, "月度会员　¥30");
        waitFor(() -> a.binding.pendingBox.getVisibility() == View.VISIBLE);
        // The order id is read from the server before cancelling, to match the number quoted in
        // the message.
        String orderId = lastOrder("10001").getString("orderId");
        a.binding.pendingCancelButton.performClick();
        waitFor(() -> a.binding.messageText.getText().toString().equals("订单 #" + orderId + " 已取消"));
        assertEquals("cancelled", lastOrder("10001").getString("status"));
        waitFor(() -> a.binding.pendingBox.getVisibility() == View.GONE);
        assertFalse(a.isLoading);
    }
}
