/*
 * Copies the current page path from TrackRouterManger into a tracking model as up to three source
 * levels, root first, and then sends the model. Nothing is sent when the model is null or there is
 * no current path. Levels deeper than three are ignored, and a null node leaves its level unset.
 */
package com.fenvidor.comic.features.tracker;

import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.SrcPageLevelBaseModel;

import java.util.List;

public class SrcPageLevelTracker {

    public static void fillSrcPageLevels(SrcPageLevelBaseModel model) {
        if (model != null) {
            List<TrackRouterManger.Node> path = TrackRouterManger.getInstance().getCurrentPath();
            if (!Utility.isEmpty(path)) {
                TrackRouterManger.Node node;
                int size = path.size();

                for (int i = 0; i < size; i++) {
                    node = path.get(i);
                    if (node != null) {
                        // Example: a path of [Home, Topic, Comic, Comments] sets Level1 to Home,
                        // Level2 to Topic and Level3 to Comic; Comments is dropped.
                        switch (i) {
                            case 0:
                                model.SrcPageLevel1 = node.page;
                                break;
                            case 1:
                                model.SrcPageLevel2 = node.page;
                                break;
                            case 2:
                                model.SrcPageLevel3 = node.page;
                                break;
                        }
                    }
                }

                model.track();
            }
        }
    }
}
