package com.fenvidor.comic.background;

import android.os.Environment;
import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.offline.OfflineTask;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import stubs.device.AppDriver;

public class ExploreBgTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 800000, 800000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 800000, 800000);
        AppDriver driver = startApp();
        driver.tap("tv_title");
        driver.tap("offline_entry");
        driver.tap("Chapter 1"); driver.tap("Chapter 2");
        driver.tap("footer_right_button_layout");
        driver.tap("Ok");
        for (int i = 0; i < 10; i++) { Thread.sleep(300); driver.settle(); }
        System.out.println("EVENTS " + driver.takeEvents());
        server.stop();
        System.out.println("TAPREAD " + driver.tap("Read") + driver.takeEvents());
        System.out.println("SCREEN5\n" + driver.screen());
    }
}
