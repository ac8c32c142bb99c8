/*
 * Boots a fresh device through AppDriver.boot().launchApp() so the first-run guide appears, then
 * walks the gender pick and the tag pick through to the main screen. It checks the server config
 * keys where those choices are stored. Confirming with no tag picked must raise a toast and stay
 * on the tag screen. A second boot goes straight to the main screen, and the skip link reaches it
 * as well.
 */
package com.fenvidor.comic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.guide.GuideGenderActivity;
import com.fenvidor.comic.features.guide.GuideTagActivity;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Test;

import stubs.device.AppDriver;

/** The first-run guide (gender, tags, loading, home); the choice is kept on the server. */
public class GuideTest extends AppTestBase {

    @Test
    public void firstInstallGoesThroughGuideToHome() {
        AppDriver driver = AppDriver.boot().launchApp();
        assertTrue(driver.current() instanceof GuideGenderActivity);

        assertTrue(driver.tap("Male"));
        assertTrue(driver.tap("btn_check"));
        assertTrue(driver.current() instanceof GuideTagActivity);
        // Earlier events are drained so that only the toast from this empty confirm is checked.
        driver.takeEvents();
        assertTrue(driver.tap("btn_check"));
        assertTrue(driver.takeEvents().contains("toast: Pick at least one tag"));
        // Picking a tag before confirming lets the guide move on.
        assertTrue(driver.tap("iv_image"));
        assertTrue(driver.tap("btn_check"));

        assertTrue(driver.current() instanceof MainActivity);
        // The chosen gender and tag land on the server under indexed config keys.
        assertEquals("male", server.getState().config.get("interest_gender.0"));
        assertEquals("comedy", server.getState().config.get("interest_labels.0"));

        // the guide shows only on the first start
        AppDriver again = AppDriver.boot().launchApp();
        // The second launch skips the guide, so its completion is remembered across launches.
        assertTrue(again.current() instanceof MainActivity);
    }

    @Test
    public void skippingTheGuideStillReachesHome() {
        AppDriver driver = AppDriver.boot().launchApp();
        assertTrue(driver.current() instanceof GuideGenderActivity);
        assertTrue(driver.tap("tv_skip"));
        assertTrue(driver.current() instanceof MainActivity);
    }
}
