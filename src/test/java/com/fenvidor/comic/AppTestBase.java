package com.fenvidor.comic;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.fenvidor.comic.storage.PreferencesStorageUtils;

import stubs.device.AppDriver;
import stubs.server.StubServer;

/**
 * Starts the stand-in server (fresh state for every test, on the one port that the app's base URLs
 * were built with) and the app the way the device does: XMApp, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    private static int port;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().setVerbose(false).start(port);
        port = server.getPort();
        System.setProperty(StubServer.HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as a returning user would: the first-install guide has been seen. */
    protected AppDriver startApp() {
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        return driver.launchApp();
    }
}
