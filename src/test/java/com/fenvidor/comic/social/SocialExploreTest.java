package com.fenvidor.comic.social;

import android.support.v7.widget.RecyclerView;
import com.fenvidor.comic.AppTestBase;
import org.junit.Test;
import stubs.device.AppDriver;

public class SocialExploreTest extends AppTestBase {
    @Test
    public void explore() {
        AppDriver driver = startApp();
        signIn(driver);
        driver.takeEvents();
        System.out.println("TAP " + driver.tap("Dragon Bakery"));
        System.out.println("EVENTS " + driver.takeEvents());
        RecyclerView rv = (RecyclerView) driver.find("vertical_recycler_view");
        driver.scroll("vertical_recycler_view", rv.getAdapter().getItemCount() - 1);
        
        System.out.println("TAP " + driver.tap("layout_comment"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN3\n" + driver.screen());
        System.out.println("TYPE " + driver.type("edit_text", "First!"));
        System.out.println("TAP " + driver.tap("send"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN4\n" + driver.screen());
        System.out.println("TAP " + driver.tap("comment_num"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN5\n" + driver.screen());
        System.out.println("TYPE " + driver.type("edit_text", "A reply"));
        System.out.println("TAP " + driver.tap("send"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN6\n" + driver.screen());
        driver.back();
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN7\n" + driver.screen());
        System.out.println("TAP " + driver.tap("ic_like"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN8\n" + driver.screen());
        System.out.println("TAP " + driver.tap("comment_txt"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN9\n" + driver.screen());
        System.out.println("TAP " + driver.tap("Delete"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN10\n" + driver.screen());
        System.out.println("TAP " + driver.tap("btn_ok"));
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN11\n" + driver.screen());
        driver.back();
        System.out.println("EVENTS " + driver.takeEvents());
        System.out.println("SCREEN12\n" + driver.screen());
        for (String r : server.getRequestLog()) System.out.println("REQ " + r);
    }
}
