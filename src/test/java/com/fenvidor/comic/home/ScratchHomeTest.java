package com.fenvidor.comic.home;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import org.junit.Test;
import stubs.device.AppDriver;

public class ScratchHomeTest extends AppTestBase {
    @Test
    public void explore() {
        AppDriver driver = startApp();
        System.out.println("SCREEN1\n" + driver.screen());
        try {
        driver.tap(driver.current().getString(R.string.nav_tab_name_2));
        System.out.println("SCREEN2\n" + driver.screen());
        } catch (Throwable t) { t.printStackTrace(); }
        try {
        driver.tap(driver.current().getString(R.string.nav_tab_name_3));
        System.out.println("SCREEN3\n" + driver.screen());
        } catch (Throwable t) { t.printStackTrace(); }
        try {
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        System.out.println("SCREEN4\n" + driver.screen());
        } catch (Throwable t) { t.printStackTrace(); }
        System.out.println("EVENTS " + driver.takeEvents());
    }
}
