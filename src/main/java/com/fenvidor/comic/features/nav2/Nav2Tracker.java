/*
 * Mirrors the Nav2 category tabs as tracking route nodes. addTrackNodes clears the nodes kept
 * under 11 and then adds one node for each non-null category. trackCategory switches the route to
 * a category's node, so it only finds a node after addTrackNodes has run.
 */
package com.fenvidor.comic.features.nav2;

import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.ui.adapter.nav2.CategoryHeaderAdapter;
import com.fenvidor.comic.util.PinyinUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public final class Nav2Tracker {

    private static void resetTrackRoute() {
        TrackRouterManger.getInstance().clearNodes(11);
    }

    public static void addTrackNodes(List<? extends CategoryHeaderAdapter.ViewModel> models) {
        if (models != null) {
            long now = System.currentTimeMillis();
            resetTrackRoute();
            for (CategoryHeaderAdapter.ViewModel model : models) {
                if (model != null) {
                    // Node ids are offset by 10000, so category 5 becomes 10005. trackCategory
                    // applies the same offset, so both sides match.
                    TrackRouterManger.Node node = TrackRouterManger.Node.create(11, toTrackCategoryId(model.id()));
                    // The id-0 "all" entry gets a fixed page name, and every other entry uses the
                    // pinyin of its title.
                    if (model.id() == 0) {
                        node.page = "CatAll";
                    } else {
                        node.page = PinyinUtils.toPinyin(model.title());
                    }
                    TrackRouterManger.getInstance().addNode(node);
                }
            }
            if (Log.isEnabled()) {
                Log.logParts("Nav2Tracker", "addTrackNode, cost: ", (System.currentTimeMillis() - now), "ms");
            }
        }
    }

    public static void trackCategory(int categoryId) {
        TrackRouterManger.getInstance().switchToNode(toTrackCategoryId(categoryId));
    }

    private static int toTrackCategoryId(int catId) {
        return 10000 + catId;
    }
}
