package com.fenvidor.comic.background;

import com.fenvidor.comic.AppTestBase;
import org.junit.Test;
import stubs.device.AppDriver;

public class ExploreBgTest extends AppTestBase {
    @Test
    public void explore() {
        AppDriver driver = startApp();
        System.out.println("SCREEN1\n" + driver.screen());
        System.out.println("EVENTS " + driver.takeEvents());
        boolean t = driver.tap("Moonlit Courier");
        System.out.println("TAP " + t + " EVENTS " + driver.takeEvents());
        System.out.println("SCREEN2\n" + driver.screen());
        t = driver.tap("offline_entry");
        System.out.println("TAP " + t + " EVENTS " + driver.takeEvents());
        System.out.println("SCREEN3\n" + driver.screen());
    }
}
