package com.fenvidor.comic.reading;

import com.fenvidor.comic.AppTestBase;
import org.junit.Test;
import stubs.device.AppDriver;

public class ExploreTest extends AppTestBase {
    @Test
    public void explore() {
        AppDriver driver = startApp();
        driver.takeEvents();
        System.out.println("TAP " + driver.tap("Dragon Bakery"));
        driver.settle();
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN2\n" + driver.screen());
    }
}
