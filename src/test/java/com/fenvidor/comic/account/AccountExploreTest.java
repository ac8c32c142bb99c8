package com.fenvidor.comic.account;

import org.junit.Test;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;

import stubs.device.AppDriver;

public class AccountExploreTest extends AppTestBase {

    @Test
    public void explore() {
        AppDriver driver = startApp();
        System.out.println("EXPLORE main\n" + driver.screen());
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        System.out.println("EXPLORE me logged out\n" + driver.screen());
        System.out.println("EXPLORE events " + driver.takeEvents());
        signIn(driver);
        System.out.println("EXPLORE events " + driver.takeEvents());
        System.out.println("EXPLORE me logged in\n" + driver.screen());
    }
}
