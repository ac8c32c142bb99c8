package com.fenvidor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.storage.PreferencesStorageUtils;

import stubs.device.AppDriver;
import stubs.device.ShadowNativeMemoryChunk;
import stubs.server.State;
import stubs.server.StubServer;

/**
 * Starts the stand-in server (fresh state for every test, on the one port that the app's base URLs
 * were built with) and the app the way the device does: XMApp, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeMemoryChunk.class)
public abstract class AppTestBase {

    /** The first seeded user of stubs/server/seed.json. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "secret123";

    /**
     * Static so the port from the first test is reused by later tests. The first start passes 0
     * and keeps the port it got.
     */
    private static int port;

    protected StubServer server;

    /** The seeded ads: AdTest puts them back; the other tests start the app without ads in their way. */
    protected List<State.Ad> seededAds;

    private AppDriver started;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().setVerbose(false).start(port);
        port = server.getPort();
        // Copied before clearing, or the saved list would be emptied too.
        seededAds = new ArrayList<>(server.getState().ads);
        server.getState().ads.clear();
        // Set only after start, since the base URL is known then.
        System.setProperty(StubServer.HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        if (started != null) {
            started.close();
        }
        // App singletons outlive the test in this class loader: leave no one signed in.
        if (KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().logout();
        }
        // Stopped last, after the app is closed and signed out.
        server.stop();
    }

    /** Starts the app as a returning user would: the first-install guide has been seen. */
    protected AppDriver startApp() {
        AppDriver driver = AppDriver.boot();
        // Remembered so stopServer can close it even when the test fails.
        started = driver;
        // Needs the application from boot and must be set before launchApp opens the launcher.
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        return driver.launchApp();
    }

    /** Signs in with the seeded user's phone and password through the app's own login screens. */
    protected void signIn(AppDriver driver) {
        KKAccountManager.getInstance().startLogin(driver.current());
        driver.settle();
        assertTrue(driver.type("phone_number", PHONE));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.type("password_input", PASSWORD));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
    }

    /** A label shows whole: on one line, nothing cut off, with room for its text in its view and in its view's parent. */
    protected static void assertWhole(TextView label) {
        String text = label.getText().toString();
        assertEquals(text, 1, label.getLineCount());
        assertEquals(text, 0, label.getLayout().getEllipsisCount(0));
        // The narrower of the label and its parent, less padding, is the width the text really
        // gets.
        int room = Math.min(label.getWidth(), ((View) label.getParent()).getWidth())
                - label.getTotalPaddingLeft() - label.getTotalPaddingRight();
        assertTrue(text, label.getPaint().measureText(text) <= room);
        // The text area left after padding must fit at least one full line.
        assertTrue(text, label.getHeight() - label.getExtendedPaddingTop() - label.getExtendedPaddingBottom() >= label.getLineHeight());
    }
}
