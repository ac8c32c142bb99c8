package com.fenvidor.comic.home;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import org.junit.Test;
import stubs.device.AppDriver;

public class ScratchHomeTest extends AppTestBase {
    void step(AppDriver d, String label, Runnable r) {
        try { r.run(); System.out.println("SCREEN " + label + "\n" + d.screen()); } catch (Throwable t) { System.out.println("FAIL " + label); t.printStackTrace(System.out); }
        System.out.println("EVENTS " + d.takeEvents());
    }
    @Test
    public void explore() {
        AppDriver d = startApp();
        step(d, "banner", () -> System.out.println("tapped " + d.tap("Skyward Blades")));
        step(d, "back", () -> d.back());
        step(d, "scroll", () -> d.scroll("recyclerView", 4));
        step(d, "scroll2", () -> d.scroll("recyclerView", 8));
        step(d, "more", () -> System.out.println("tapped " + d.tap("Hot")));
        step(d, "back", () -> d.back());
        step(d, "daily", () -> d.tap("tv_nav11_title"));
        step(d, "prediction", () -> d.scroll("view_pager", 7));
    }
}
