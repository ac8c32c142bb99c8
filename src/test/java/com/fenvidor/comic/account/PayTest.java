/*
 * Exercises recharge and wallet screens against the StubServer: orders that stay unpaid, are paid
 * and confirmed, or are paid but never confirmed, a frozen wallet, coin and diamond record lists,
 * cancelling auto-pay, and the free-reading and expiring-coin popups.
 * PaymentService.answerPaidForTests sets what the app's payment step reports, and the State flag
 * providerConfirmsPayments sets whether the server confirms the order; the @After hook puts the
 * first back to unpaid so the setting does not carry into later tests. Tests seed State records
 * before signing in, then compare balances, records and request-log counts with what the screens
 * show.
 */
package com.fenvidor.comic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.pay.UserAmountActivity;
import com.fenvidor.comic.features.comic.pay.UserCoinActivity;
import com.fenvidor.comic.features.setting.ComicAutoPayActivity;
import com.fenvidor.comic.pay.PaymentService;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * Recharge (the payment stand-in answers unpaid), coin and diamond records, auto-pay,
 * the expiring-coin warning.
 */
public class PayTest extends AppTestBase {

    /**
     * Declared long so multiples such as 40 * DAY, 3,456,000,000 ms, don't overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void unpaidAgain() {
        PaymentService.answerPaidForTests(false);
    }

    private static void check(AppDriver driver, boolean condition, String what) {
        assertTrue(what + "\n" + driver.screen(), condition);
    }

    private AppDriver signedInOnMeTab() {
        AppDriver driver = startApp();
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        signIn(driver);
        return driver;
    }

    private State.User user() {
        return server.getState().userByPhone(PHONE);
    }

    /**
     * Counts request-log lines that contain the path anywhere, so a fragment such as order_query
     * matches whatever the method or query string.
     */
    private int requests(String path) {
        int n = 0;
        for (String line : server.getRequestLog()) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Opens the recharge center from the Me tab and taps a product by its label; the seeded user
     * starts at 120 diamonds, and the 300 and 980 products must be listed before the pick.
     */
    private AppDriver openRechargeAndPick(AppDriver driver, String product) {
        check(driver, driver.tap("tv_recharge_center"), "recharge entry");
        check(driver, driver.current() instanceof RechargeCenterActivity, "recharge center");
        check(driver, driver.find("Balance: 120 diamonds") != null, "balance shown");
        check(driver, driver.find("300 diamonds") != null && driver.find("980 diamonds") != null, "products listed");
        check(driver, driver.tap(product), "product");
        return driver;
    }

    @Test
    public void unpaidRechargeAddsNothing() {
        AppDriver driver = openRechargeAndPick(signedInOnMeTab(), "60 diamonds");
        Activity activity = driver.current();
        // With the default unpaid answer one order is still created and stays at status 0, the app
        // never queries it, and the balance stays 120.
        assertEquals(1, server.getState().rechargeOrders.size());
        assertEquals(0, server.getState().rechargeOrders.get(0).status);
        check(driver, driver.find(activity.getString(R.string.recharge_pay_failed_title)) != null, "unpaid result shown");
        assertEquals(120, user().diamonds);
        assertEquals(0, requests("order_query"));
        check(driver, driver.find("Balance: 120 diamonds") != null, "balance unchanged");
    }

    @Test
    public void paidRechargeAddsDiamondsAndGiftCoins() {
        // Both switches are needed for a credit: the app reports the payment as paid and the
        // server's order query confirms it.
        PaymentService.answerPaidForTests(true);
        server.getState().providerConfirmsPayments = true;
        AppDriver driver = signedInOnMeTab();
        long coins = user().coins;
        openRechargeAndPick(driver, "300 diamonds");
        // recharge_show is formatted with the 300 diamonds bought and 30 gift coins.
        check(driver, driver.find(driver.current().getString(R.string.recharge_show, 300, 30)) != null, "success dialog");
        // 120 seeded diamonds plus the 300 bought give 420, on the server and on the screen.
        assertEquals(420, user().diamonds);
        check(driver, driver.find("Balance: 420 diamonds") != null, "new balance");
        // The gift coins, and the recharge tasks the app reports afterwards (106 first recharge,
        // 203 recharge today).
        assertEquals(coins + 30 + 30 + 5, user().coins);
    }

    @Test
    public void unconfirmedPaymentIsPolledThreeTimesAndAddsNothing() {
        PaymentService.answerPaidForTests(true);
        openRechargeAndPick(signedInOnMeTab(), "60 diamonds");
        // Without providerConfirmsPayments the server never confirms, and the app stops after
        // three order_query requests with nothing credited.
        assertEquals(3, requests("order_query"));
        assertEquals(120, user().diamonds);
    }

    @Test
    public void frozenWalletCreatesNoOrder() {
        // The freeze is seeded before sign-in; the refusal toast comes before order_create is ever
        // requested, so the server holds no order.
        server.getState().frozenAccounts.add(user().id);
        AppDriver driver = signedInOnMeTab();
        driver.tap("tv_recharge_center");
        driver.takeEvents();
        driver.tap("60 diamonds");
        List<String> events = driver.takeEvents();
        assertTrue(events.toString(), events.contains("toast: " + driver.current().getString(R.string.recharge_wallet_frozen_toast)));
        assertTrue(server.getState().rechargeOrders.isEmpty());
        assertEquals(0, requests("order_create"));
    }

    /** Flings the list that shows the text to its end (the page's other tabs have lists of the same id). */
    private static void flingListOf(AppDriver driver, String text) {
        android.view.View view = driver.find(text);
        while (view != null && !(view instanceof android.support.v7.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        assertTrue(text, view != null);
        // 100000 px overshoots any list here, so the list ends at its last row; settle then lets
        // the load-more request answer.
        view.scrollBy(0, 100000);
        driver.settle();
    }

    /**
     * Adds a coin record of the seeded user: amount is signed, negative for a spend, remain is
     * what is left of a grant, and the spend below uses expireTime 0.
     */
    private void addCoinRecord(long amount, long remain, String description, long time, long expireTime) {
        State.CoinRecord r = new State.CoinRecord();
        r.id = server.getState().newId();
        r.uid = user().id;
        r.amount = amount;
        r.remain = remain;
        r.description = description;
        r.time = time;
        r.expireTime = expireTime;
        server.getState().coinRecords.add(r);
    }

    @Test
    public void coinRecordsByTabAndPage() {
        long now = System.currentTimeMillis();
        // 25 grants of 10 coins, each one second older than the one before and all expiring in 20
        // days, so Gift 1 is the newest and Gift 25 the oldest; Gift 25 is reached only after
        // another page loads.
        for (int i = 1; i <= 25; i++) {
            addCoinRecord(10, 10, "Gift " + i, now - i * 1000, now + 20 * DAY);
        }
        addCoinRecord(-7, 0, "Bought Moonlit Courier Chapter 3", now, 0);
        // Expired a day ago, so it is listed on the expired tab and not on the unused one.
        addCoinRecord(9, 9, "Old gift", now - 40 * DAY, now - DAY);
        AppDriver driver = signedInOnMeTab();
        check(driver, driver.tap("layout_coin"), "coins entry");
        check(driver, driver.current() instanceof UserCoinActivity, "coin records");
        check(driver, driver.find("Gift 1") != null, "unused tab lists the newest grant");
        check(driver, driver.find("Old gift") == null, "expired grant not among the unused");
        flingListOf(driver, "Gift 1");
        // The second fling finds the list again through Gift 19, a row loaded by then, and scrolls
        // on so the next page, with Gift 25, loads.
        flingListOf(driver, "Gift 19");
        check(driver, driver.find("Gift 25") != null, "second page loaded");
        check(driver, driver.tap(driver.current().getString(R.string.used_coin)), "used tab");
        check(driver, driver.find("Bought Moonlit Courier Chapter 3") != null && driver.find("-7") != null, "used tab");
        check(driver, driver.tap(driver.current().getString(R.string.expired_coin)), "expired tab");
        check(driver, driver.find("Old gift") != null, "expired tab");
    }

    /**
     * The kind picks the tab a record appears on, recharge or consume; the amount is signed and
     * the subtitle may be null, as for the recharge below.
     */
    private void addDiamondRecord(String kind, long amount, String title, String subtitle) {
        State.DiamondRecord r = new State.DiamondRecord();
        r.id = server.getState().newId();
        r.uid = user().id;
        r.kind = kind;
        r.amount = amount;
        r.title = title;
        r.subtitle = subtitle;
        r.time = System.currentTimeMillis();
        server.getState().diamondRecords.add(r);
    }

    @Test
    public void diamondRecords() {
        addDiamondRecord("recharge", 60, "Recharge 60 diamonds", null);
        addDiamondRecord("consume", -12, "Skyward Blades", "Chapter 4");
        AppDriver driver = signedInOnMeTab();
        check(driver, driver.tap("layout_diamond"), "diamonds entry");
        check(driver, driver.current() instanceof UserAmountActivity, "diamond records");
        check(driver, driver.find("Recharge 60 diamonds") != null, "recharge records");
        check(driver, driver.tap(driver.current().getString(R.string.cost_diamond_history)), "consume tab");
        // A consume row joins title and subtitle with a space and shows the amount with its unit.
        check(driver, driver.find("Skyward Blades Chapter 4") != null && driver.find("-12 diamonds") != null, "consume records");
    }

    @Test
    public void cancelsAutoPayForATopic() {
        List<Long> topics = new ArrayList<>();
        topics.add(101L);
        topics.add(102L);
        // Auto-pay is seeded for topics 101 and 102; only 101 is cancelled, found on screen by its
        // title from the server's topic table.
        server.getState().autoPayTopics.put(user().id, topics);
        String title = server.getState().topic(101L).title;
        AppDriver driver = signedInOnMeTab();
        driver.tap("my_setting");
        driver.tap("layout_auto_pay");
        check(driver, driver.current() instanceof ComicAutoPayActivity, "auto-pay screen");
        check(driver, driver.find(title) != null, "topic listed");
        android.view.View row = driver.find(title);
        // Climbs from the title text to its layout_item row, so the tv_cancel clicked is the one
        // of that same topic.
        while (row.getId() != R.id.layout_item) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.tv_cancel).performClick();
        driver.settle();
        // The server list for the user no longer holds 101.
        assertFalse(server.getState().autoPayTopics.get(user().id).contains(101L));
        check(driver, driver.find(title) == null, "topic gone from the list");
    }

    /** The seed's returning reader (13800000002) is granted free reading today; the app offers it as it starts. */
    @Test
    public void showsTheFreeReadingPrivilegeOnce() {
        AppDriver driver = startApp();
        check(driver, driver.find("iv_title_free_auth") == null, "no privilege for the logged-out device");
        KKAccountManager.getInstance().startLogin(driver.current());
        driver.settle();
        driver.type("phone_number", "13800000002");
        driver.tap("btn_confirm");
        driver.type("password_input", "secret456");
        driver.tap("btn_confirm");
        // The home screen asks when it is created: the reader leaves the app and starts it again.
        driver.close();
        driver.launchApp();
        check(driver, driver.find("iv_title_free_auth") != null, "privilege popup");
        ImageView title = (ImageView) driver.find("iv_title_free_auth");
        // The popup title's background resource tells the welcome-back free-reading variant apart.
        assertEquals(R.drawable.ic_welcome_back_free_auth, shadowOf(title.getBackground()).getCreatedFromResId());
        driver.tap("tv_ok");
        check(driver, driver.find("iv_title_free_auth") == null, "popup closed");
        driver.close();
        // A third start shows no popup: the offer was shown once and closed with tv_ok.
        driver.launchApp();
        check(driver, driver.find("iv_title_free_auth") == null, "offered once");
    }

    @Test
    public void warnsAboutExpiringCoins() {
        // The seed's grant of 20 coins to the reader expires 3 days after the server's start.
        AppDriver driver = signedInOnMeTab();
        // expired_coin_hint formatted with the 20 expiring coins of the seeded grant.
        String hint = driver.current().getString(R.string.expired_coin_hint, 20);
        check(driver, driver.find(hint) != null, "warning on the Me tab");
        driver.tap(hint);
        // The tip may not be one view's text, so the whole screen dump is searched as well.
        check(driver, driver.find("20 coins expire on") != null || driver.screen().contains("20 coins expire on"), "popup with the tip");
        // Back closes the popup first, and the activity's leave dialog stays away.
        driver.back();
        // btn_cancel belongs to the leave dialog; its absence shows the back press was taken by
        // the popup.
        check(driver, !driver.screen().contains("20 coins expire on") && driver.find("btn_cancel") == null, "popup closed by back");
    }
}
