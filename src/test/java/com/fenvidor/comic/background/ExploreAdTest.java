package com.fenvidor.comic.background;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.listener.ISimpleResult;
import org.junit.Test;
import stubs.device.AppDriver;

public class ExploreAdTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        server.getState().config.put("launch_request_timeout_android", "60000");
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000000, 800000, 800000);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000000, 800000, 800000);
        AppDriver driver = startApp();
        org.robolectric.shadows.ShadowStatFs.registerStats(driver.getApplication().getCacheDir(), 1000000, 800000, 800000);
        org.robolectric.shadows.ShadowStatFs.registerStats(driver.getApplication().getFilesDir(), 1000000, 800000, 800000);
        System.out.println("CONFIG " + CloudController.getIntConfig("launch_request_timeout_android", 0));
        final long t0 = System.currentTimeMillis();
        ImageLoadManager.getInstance().prefetch(server.url("img/ad/777.png"), new ISimpleResult() {
            public void onSuccess() { System.out.println("PREFETCH OK " + (System.currentTimeMillis() - t0) + " " + Thread.currentThread()); }
            public void onError(Throwable t) { System.out.println("PREFETCH ERR " + t); }
        });
        for (int i = 0; i < 5; i++) { Thread.sleep(500); driver.settle(); }
        for (String l : server.getRequestLog()) if (l.contains("ad")) System.out.println("REQ " + l);
    }
}
