package com.fenvidor.comic.account;

import org.junit.Test;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;

import stubs.device.AppDriver;

public class AccountExploreTest extends AppTestBase {

    private void visit(AppDriver driver, String key) {
        boolean tapped = driver.tap(key);
        System.out.println("EXPLORE " + key + " tapped=" + tapped + " events=" + driver.takeEvents() + "\n" + driver.screen());
        driver.back();
        System.out.println("EXPLORE after back events=" + driver.takeEvents());
    }

    @Test
    public void explore() {
        AppDriver driver = startApp();
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        signIn(driver);
        driver.takeEvents();
        visit(driver, "tv_recharge_center");
        visit(driver, "layout_coin");
        visit(driver, "layout_diamond");
        visit(driver, "iv_checkin");
        visit(driver, "task_center");
        driver.tap("my_setting");
        visit(driver, "layout_auto_pay");
    }
}
