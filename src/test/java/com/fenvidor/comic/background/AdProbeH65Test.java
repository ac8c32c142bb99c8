package com.fenvidor.comic.background;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.listener.ISimpleResult;
import org.junit.Test;
import stubs.device.AppDriver;

public class AdProbeH65Test extends AppTestBase {
    @Test
    public void probe() throws Exception {
        AppDriver driver = startApp();
        final String[] res = new String[1];
        String url = server.getBaseUrl() + "img/ad/501.png";
        System.out.println("PROBE url " + url);
        ImageLoadManager.getInstance().prefetch(url, new ISimpleResult() {
            public void onSuccess() { res[0] = "ok"; }
            public void onError(Throwable t) { res[0] = "err " + t; }
        });
        for (int i = 0; i < 40 && res[0] == null; i++) { Thread.sleep(100); driver.settle(); }
        System.out.println("PROBE result " + res[0]);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (!e.getKey().getName().matches("(?i).*(fresco|main|xm-|disk).*")) continue; System.out.println("PROBE thread " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("PROBE    " + el); }
        System.out.println("PROBE log " + server.getRequestLog());
    }
}
