package com.fenvidor.comic.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.pay.ComicPayLayer;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * The paywall rules: a locked chapter shows its trial pages with the
 * trial card (or the pay layer when it has no trial); the card's and the layer's button lead to
 * login, pay, or recharge; auto-pay pays silently only when reading on with enough balance; the
 * server's error codes take their branch.
 */
public class PaywallRulesTest extends AppTestBase {

    /** Chapter 4 of "Last Train Home": 30 coins/diamonds, 4 pages, 2 of them a trial. */
    private static final long LOCKED = 1024;
    /**
     * Coins spent are compared against this price. A price change on the server must be matched
     * here.
     */
    private static final long PRICE = 30;

    /**
     * Kept in a field so closeApp can finish the screens this test opened.
     */
    private AppDriver driver;

    private AppDriver start() {
        driver = startApp();
        return driver;
    }

    /** Closes every screen, so no reader of this test reacts to the next test's sign-in. */
    @After
    public void closeApp() {
        // At most 30 screens are closed. Each finish is settled before asking for the next current
        // screen.
        for (int i = 0; driver != null && driver.current() != null && i < 30; i++) {
            driver.current().finish();
            driver.settle();
        }
    }

    /**
     * Server user 1, the account whose balances and purchases these tests check.
     */
    private State.User reader() {
        return server.getState().user(1);
    }

    private AppDriver openChapter(AppDriver driver, String title) {
        TopicPageTest.openTopicFromHome(driver);
        assertTrue(driver.tap(title));
        assertTrue(driver.current() instanceof ComicDetailActivity);
        return driver;
    }

    /** The reader's rows: 1 a page, 5 the trial card, ... (ComicDetailAdapter's types). */
    private static List<Integer> rows(AppDriver driver) {
        // Row types in adapter order, neighbouring chapters included.
        RecyclerView.Adapter<?> adapter = ((ComicDetailActivity) driver.current()).mVerticalRecyclerView.getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /** The price the pay layer offers (its price block starts folded). */
    private static String layerPrice(AppDriver driver) {
        ComicDetailActivity reader = (ComicDetailActivity) driver.current();
        // Fails unless the controller currently has a pay layer.
        ComicPayLayer layer = ComicPayLayer.getLayer(reader.payController);
        assertNotNull(layer);
        return ((TextView) layer.findViewById(R.id.sale_price)).getText().toString();
    }

    /** Scrolls to a page of the locked chapter (the reader also lists its neighbours). */
    private static void scrollToLockedPage(AppDriver driver, int page) {
        ComicDetailAdapter adapter = (ComicDetailAdapter) ((ComicDetailActivity) driver.current()).mVerticalRecyclerView.getAdapter();
        // The locked chapter's first row plus the page offset, so page 3 is its fourth page.
        assertTrue(driver.scroll("vertical_recycler_view", adapter.findDetailPosition(LOCKED) + page));
    }

    /** Scrolls the trial card into view and returns its button's text. */
    private static String trialButton(AppDriver driver) {
        // The first trial card anywhere in the list. Its button can only be found once the card is
        // laid out.
        int card = rows(driver).indexOf(ComicDetailAdapter.TYPE_COMIC_TRIAL_READ);
        assertTrue("no trial card", card >= 0);
        assertTrue(driver.scroll("vertical_recycler_view", card));
        TextView button = (TextView) driver.find("btn_confirm");
        assertNotNull(button);
        return button.getText().toString();
    }

    private static String text(AppDriver driver, int res) {
        return driver.current().getString(res);
    }

    /** The rows of the locked chapter up to its comment footer (the reader also loads its neighbours). */
    private static String rowsOfLocked(AppDriver driver) {
        ComicDetailAdapter adapter = (ComicDetailAdapter) ((ComicDetailActivity) driver.current()).mVerticalRecyclerView.getAdapter();
        List<Integer> all = rows(driver);
        // Rows from the locked chapter's first row up to, not including, the comment footer, or to
        // the end when there is no footer. A card after two trial pages reads "[1, 1, 5]".
        int start = adapter.findDetailPosition(LOCKED);
        assertTrue(start >= 0);
        int end = start;
        while (end < all.size() && all.get(end) != ComicDetailAdapter.TYPE_COMIC_COMMENT_FOOTER) {
            end++;
        }
        return all.subList(start, end).toString();
    }

    /** Coins the reader spent (the server's coin records), whatever sign-in or tasks granted. */
    private long spentCoins() {
        long spent = 0;
        for (State.CoinRecord r : server.getState().coinRecords) {
            // Only user 1's negative records count; grants are positive and ignored. A record of
            // -30 adds 30.
            if (r.uid == 1 && r.amount < 0) {
                spent -= r.amount;
            }
        }
        return spent;
    }

    private boolean bought() {
        // Bought means the server lists the chapter among user 1's purchases.
        return server.getState().purchasesOf(1).contains(LOCKED);
    }

    @Test
    public void loggedOutTrialShowsFreePagesAndTheCardLeadsToLogin() {
        AppDriver driver = openChapter(start(), "Chapter 4");
        // Two trial pages, then the card instead of the other pages.
        assertEquals("[1, 1, 5]", rowsOfLocked(driver));
        List<String> uris = ReadChapterTest.pageUris(driver);
        // Both trial pages load their real images. The locked placeholder is never used.
        assertTrue(uris.contains(server.url("img/comic/1024/1.png")));
        assertTrue(uris.contains(server.url("img/comic/1024/2.png")));
        assertFalse(uris.contains(server.url("img/locked.png")));
        // Logged out, the card's button asks to log in rather than to pay.
        assertEquals(text(driver, R.string.trial_login_continue_read), trialButton(driver));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.current() instanceof KKAccountActivity);
        assertFalse(bought());
    }

    @Test
    public void enoughBalancePaysOnTheServerAndTheChapterBecomesReadable() {
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        assertEquals("[1, 1, 5]", rowsOfLocked(driver));
        // Signed in with enough balance, the button simply confirms the purchase.
        assertEquals(text(driver, R.string.ok), trialButton(driver));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(bought());
        // The user's coins cover the price: coins go first, no diamonds are taken.
        assertEquals(PRICE, spentCoins());
        // The diamonds stay at 120 when the coins cover the price.
        assertEquals(120, reader().diamonds);
        // The card's auto-pay box is ticked by default: the topic is kept for auto-pay.
        assertTrue(server.getState().autoPayTopics.get(1L).contains(105L));
        // After paying, the card gives way to all four pages.
        assertEquals("[1, 1, 1, 1]", rowsOfLocked(driver));
        scrollToLockedPage(driver, 3);
        assertTrue(ReadChapterTest.pageUris(driver).contains(server.url("img/comic/1024/4.png")));
    }

    @Test
    public void notEnoughBalanceLeadsToRechargeWhichStaysUnpaid() {
        AppDriver driver = start();
        signIn(driver);
        // Neither 0 coins nor 10 diamonds reaches the price of 30.
        reader().coins = 0;
        reader().diamonds = 10;
        openChapter(driver, "Chapter 4");
        assertEquals(text(driver, R.string.not_enough_need_recharge), trialButton(driver));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.current() instanceof RechargeCenterActivity);
        assertFalse(bought());
        // Going to recharge takes nothing; the 10 diamonds stay.
        assertEquals(10, reader().diamonds);
    }

    @Test
    public void autoPayPaysSilentlyOnlyWhenReadingOnWithEnoughBalance() {
        // Topic 105 is marked for auto-pay on the server before the app starts.
        List<Long> autoPay = new ArrayList<>();
        autoPay.add(105L);
        server.getState().autoPayTopics.put(1L, autoPay);
        AppDriver driver = start();
        signIn(driver);
        // Opened from the chapter list, a locked chapter is not bought without asking.
        openChapter(driver, "Chapter 4");
        // Auto-pay alone does not buy a chapter opened directly.
        assertFalse(bought());
        driver.back();
        // Reading on from chapter 3, the next chapter is bought silently: no card, no layer.
        assertTrue(driver.tap("Chapter 3"));
        // Next from chapter 3 opens chapter 4, the locked one.
        assertTrue(driver.tap("Next"));
        assertTrue(bought());
        assertEquals(PRICE, spentCoins());
        assertFalse(((ComicDetailActivity) driver.current()).payController.isPayLayerShowing());
        assertEquals("[1, 1, 1, 1]", rowsOfLocked(driver));
    }

    @Test
    public void lockedChapterWithoutTrialShowsThePayLayerWhichPays() {
        // With no trial pages there is no card to show, so the pay layer is shown at once.
        server.getState().comic(LOCKED).trialPages = 0;
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        assertTrue(((ComicDetailActivity) driver.current()).payController.isPayLayerShowing());
        assertFalse(rows(driver).contains(ComicDetailAdapter.TYPE_COMIC_TRIAL_READ));
        // The price of 30 formatted through the sale_price string.
        assertEquals(driver.current().getString(R.string.sale_price, (int) PRICE), layerPrice(driver));
        assertTrue(driver.tap("confirm"));
        assertTrue(bought());
        assertFalse(((ComicDetailActivity) driver.current()).payController.isPayLayerShowing());
    }

    @Test
    public void alreadyBoughtOnTheServerReloadsTheChapter() {
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        trialButton(driver);
        // Bought on the server after the card is shown, so the app still thinks the chapter is
        // locked.
        server.getState().purchasesOf(1).add(LOCKED);
        // Clears earlier events, so only those of the next tap are checked.
        driver.takeEvents();
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.takeEvents().contains("toast: " + text(driver, R.string.comic_pay_paid)));
        // Nothing is charged a second time.
        assertEquals(0, spentCoins());
        assertEquals("[1, 1, 1, 1]", rowsOfLocked(driver));
    }

    @Test
    public void priceChangedFetchesTheNewPriceAndShowsItInThePayLayer() {
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        trialButton(driver);
        // The price rises after the card was built at 30.
        server.getState().comic(LOCKED).price = 40;
        assertTrue(driver.tap("btn_confirm"));
        assertFalse(bought());
        assertEquals(0, spentCoins());
        // The new price is fetched and offered again.
        assertTrue(((ComicDetailActivity) driver.current()).payController.isPayLayerShowing());
        assertEquals(driver.current().getString(R.string.sale_price, 40), layerPrice(driver));
        assertTrue(driver.tap("confirm"));
        assertTrue(bought());
        // The new price of 40 is charged, not the old 30.
        assertEquals(40, spentCoins());
    }

    @Test
    public void balanceChangedShowsADialogThatClosesTheReader() {
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        trialButton(driver);
        // The coins drop to 5 after the card was built with enough balance.
        reader().coins = 5;
        assertTrue(driver.tap("btn_confirm"));
        assertFalse(bought());
        assertNotNull(driver.find(text(driver, R.string.alert_content_balance_changed)));
        assertTrue(driver.tap(text(driver, R.string.ok)));
        // Confirming the dialog closes the reader.
        assertFalse(driver.current() instanceof ComicDetailActivity);
    }

    @Test
    public void frozenAccountShowsADialogAndPaysNothing() {
        // Frozen before the app starts, so the account is frozen from sign-in on.
        server.getState().frozenAccounts.add(1L);
        AppDriver driver = start();
        signIn(driver);
        openChapter(driver, "Chapter 4");
        trialButton(driver);
        assertTrue(driver.tap("btn_confirm"));
        assertFalse(bought());
        assertEquals(0, spentCoins());
        assertNotNull(driver.find(text(driver, R.string.account_frozen)));
    }
}
