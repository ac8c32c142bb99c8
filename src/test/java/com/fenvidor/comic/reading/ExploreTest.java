package com.fenvidor.comic.reading;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import stubs.device.AppDriver;

public class ExploreTest extends AppTestBase {
    @Test
    public void explore() {
        AppDriver driver = startApp();
        driver.takeEvents();
        LaunchComicDetail.of(1001).setDetailType(0).launch(driver.current());
        driver.settle();
        ComicDetailActivity a = (ComicDetailActivity) driver.current();
        RecyclerView rv = a.mVerticalRecyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View v = rv.getChildAt(i).findViewById(com.fenvidor.comic.R.id.comic_image);
            if (v != null) System.out.println("CTRL " + ((SimpleDraweeView) v).getController());
        }
        driver.tap("Settings");
        System.out.println("SCREEN\n" + driver.screen());
    }
}
