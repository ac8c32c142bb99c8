/*
 * Boots the app under Robolectric through AppTestBase and checks what a reader first meets: the
 * main screen and its bottom tabs, the gender guide on a first install, and the back button going
 * through the novice popup to the exit dialog. Each test makes its own AppDriver; startApp marks
 * the install as already seen, while the guide test calls AppDriver.start directly, skipping
 * setNotFirstInstall.
 */
package com.fenvidor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenvidor.comic.features.guide.GuideGenderActivity;
import com.fenvidor.comic.features.nav2.Nav2Fragment;
import com.fenvidor.comic.features.nav4.Nav4Fragment;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Test;

import stubs.device.AppDriver;

public class StartTest extends AppTestBase {

    /**
     * Returns the first fragment that is attached, not hidden and has a view on screen, or null
     * when none does; the manager keeps several tab fragments at once, so isAdded alone would not
     * pick out the shown tab.
     */
    private static Fragment shownTab(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null && fragment.getView().isShown()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsAtHomeAndSwitchesBottomTabs() {
        AppDriver driver = startApp();
        assertEquals(MainActivity.class, driver.current().getClass());
        MainActivity main = (MainActivity) driver.current();
        assertTrue(driver.tap(main.getString(R.string.nav_tab_name_2)));
        // Tab indexes count from zero, so the second tab's label selects tab 1.
        assertEquals(1, main.getCurrentTab());
        assertTrue(shownTab(main) instanceof Nav2Fragment);
        assertTrue(driver.tap(main.getString(R.string.nav_tab_name_4)));
        assertTrue(shownTab(main) instanceof Nav4Fragment);
    }

    @Test
    public void firstInstallOpensTheGuide() {
        // No setNotFirstInstall call happens here, so the app still sees a first install and opens
        // the guide instead of the main screen.
        AppDriver driver = AppDriver.start();
        assertTrue(driver.current() instanceof GuideGenderActivity);
    }

    @Test
    public void backOffersTheExitDialogAndExitLeaves() {
        AppDriver driver = startApp();
        MainActivity main = (MainActivity) driver.current();
        // The first back closes the novice popup that greets a logged-out reader.
        assertNotNull(driver.find("iv_register"));
        driver.back();
        assertNull(driver.find("iv_register"));
        driver.back();
        assertNotNull(driver.find(main.getString(R.string.exit_app_dialog_title)));
        // Tapping the dialog's exit_cancel_app_dialog button is what leaves: afterwards the main
        // activity is finishing.
        assertTrue(driver.tap(main.getString(R.string.exit_cancel_app_dialog)));
        assertTrue(main.isFinishing());
    }
}
