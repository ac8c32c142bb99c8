package com.fenvidor.comic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.features.comic.pay.UserAmountActivity;
import com.fenvidor.comic.features.comic.pay.UserCoinActivity;
import com.fenvidor.comic.features.setting.SettingActivity;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Test;

import stubs.device.AppDriver;
import stubs.server.State;

/** The "Me" tab, its balances and its entries. */
public class MePageTest extends AppTestBase {

    /**
     * A missing view fails the test here; the cast expects the id to name a TextView.
     */
    private static String text(AppDriver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * The entry name is the failure message, so a failure names the entry. Going back must land on
     * MainActivity again, so the next entry is tapped from the same tab.
     */
    private static void opens(AppDriver driver, String entry, Class<?> screen) {
        assertTrue(entry, driver.tap(entry));
        assertEquals(entry, screen, driver.current().getClass());
        driver.back();
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    /** Logged out the page asks to log in; signed in it shows the reader's balances, kept current. */
    @Test
    public void meShowsBalancesAfterSignIn() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("Me"));
        assertEquals("Log in", text(driver, "nickname"));
        assertEquals("--", text(driver, "tv_diamond"));
        // Logged out, the diamond entry leads to login. Signed in, it opens UserAmountActivity
        // instead.
        opens(driver, "layout_diamond", KKAccountActivity.class);

        signIn(driver);
        // The page is compared against server user 1's own record, not against fixed numbers.
        State.User user = server.getState().user(1);
        assertEquals(user.nickname, text(driver, "nickname"));
        assertEquals(String.valueOf(user.diamonds), text(driver, "tv_diamond"));

        // The balances are asked again each time the tab shows (the sign-in itself may earn coins
        // while the first answer is on its way).
        user.coins += 30;
        // The coins changed only on the server, so leaving the tab and showing it again is what
        // refetches them.
        assertTrue(driver.tap("Home"));
        assertTrue(driver.tap("Me"));
        assertEquals(String.valueOf(user.coins), text(driver, "tv_coin"));
    }

    /** Each entry of the signed-in page opens its screen. */
    @Test
    public void entriesOpenTheirScreens() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("Me"));
        signIn(driver);
        opens(driver, "layout_coin", UserCoinActivity.class);
        opens(driver, "layout_diamond", UserAmountActivity.class);
        opens(driver, "tv_recharge_center", RechargeCenterActivity.class);
        opens(driver, "Task center", TaskCenterActivity.class);
        opens(driver, "Settings", SettingActivity.class);
    }
}
