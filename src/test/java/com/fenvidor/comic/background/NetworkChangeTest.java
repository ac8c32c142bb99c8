/*
 * Feeds the app fake connectivity changes through Robolectric's shadow of the connectivity
 * service. It checks that a change to Wi-Fi re-sends an activation report that failed at start,
 * and that a change to mobile data shows a toast.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvidor.comic.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.device.AppDriver;
import stubs.server.StubServer;

/** The app reacts to the connectivity broadcast that XMApp registered for. */
public class NetworkChangeTest extends AppTestBase {

    private static void connect(AppDriver driver, int type) {
        ConnectivityManager manager = (ConnectivityManager) driver.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is swapped first and the broadcast sent after, so a receiver reading
        // the active network sees the new type; settle then lets the receiver run.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        driver.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle();
    }

    @Test
    public void aNewConnectionReportsTheActivationThatFailedAtStartAndMobileDataIsTold() throws Exception {
        // The app starts while its server can't be reached: the activation report fails.
        int port = server.getPort();
        server.stop();
        AppDriver driver = startApp();
        // A new stub server on the same port keeps the app's server address valid and starts with
        // no activations recorded.
        server = new StubServer().setVerbose(false).start(port);
        assertTrue(server.getState().activations.isEmpty());

        connect(driver, ConnectivityManager.TYPE_WIFI);
        assertEquals(1, server.getState().activations.size());

        driver.takeEvents();
        connect(driver, ConnectivityManager.TYPE_MOBILE);
        assertTrue(driver.takeEvents().contains("toast: Switched to mobile data"));
    }
}
