package com.fenvidor.comic.social;

import android.support.v7.widget.RecyclerView;
import com.fenvidor.comic.AppTestBase;
import org.junit.Test;
import stubs.device.AppDriver;
import stubs.server.SocialEndpoints;

public class SocialExploreTest extends AppTestBase {
    void p(AppDriver driver, String what, boolean r) {
        System.out.println(what + " " + r + " EVENTS " + driver.takeEvents());
        System.out.println("SCREEN\n" + driver.screen());
    }
    void search(AppDriver driver) {
        ((android.widget.TextView) driver.find("search_input")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
    }
    @Test
    public void explore() {
        AppDriver driver = startApp();
        driver.takeEvents();
        long mine = SocialEndpoints.addComment(server.getState(), 1, 1001, 0, "My old comment");
        SocialEndpoints.addComment(server.getState(), 2, 0, mine, "Reply from two");
        SocialEndpoints.addLike(server.getState(), 2, "comment", mine);
        signIn(driver);
        p(driver, "me", driver.tap("Me"));
        p(driver, "msg", driver.tap("my_message"));
        p(driver, "likes", driver.scroll("view_pager", 1));
        p(driver, "notes", driver.scroll("view_pager", 2));
        driver.back();
        p(driver, "back", true);
        p(driver, "settings", driver.tap("my_setting"));
        for (String r : server.getRequestLog()) System.out.println("REQ " + r);
    }
}
