/*
 * Sends analytics events for ad views and clicks. It uses launch-screen events when adId is 1 and
 * pop-up events for any other value, and passes the ad's id as text along with its title.
 */
package com.fenvidor.comic.ad.ads;

import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.ExtensionupClkModel;
import com.fenvidor.library.tracker.entity.VisitExtensionupModel;

public class AdTracker {
    public static void trackAdVisit(int adId, AdModule ad) {
        EventType et = adId == 1 ? EventType.VisitExtensionStartup : EventType.VisitExtensionPopup;
        VisitExtensionupModel.build(et)
                .extensionId(String.valueOf(ad.getId()))
                .extensionName(ad.getTitle())
                .track();
    }

    public static void trackAdClick(int adId, AdModule ad) {
        EventType et = adId == 1 ? EventType.ExtensionStartupClk : EventType.ExtensionPopupClk;
        // Clicks also carry a page name: "StartupPage" for slot 1 and "CarefullyChosen" otherwise.
        String pageName = adId == 1 ? "StartupPage" : "CarefullyChosen";
        ExtensionupClkModel.build(et)
                .triggerPage(pageName)
                .extensionId(String.valueOf(ad.getId()))
                .extensionName(ad.getTitle())
                .track();
    }
}
