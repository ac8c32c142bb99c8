/*
 * Sends analytics events for the exit popup and for the logged-in user's profile.
 * trackLeavePopupClick and trackLeavePopupVisit turn a page index into a fixed page label through
 * getTriggerPageName. trackProfileSet combines user fields from KKAccountManager with first-time
 * records from AccountProfileManager.
 */
package com.fenvidor.comic.util;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.AccountProfileManager;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.library.tracker.entity.LeavePopupClkModel;
import com.fenvidor.library.tracker.entity.ProfileSetModel;
import com.fenvidor.library.tracker.entity.VisitLeavePopupModel;

public final class MainTracker {

    /**
     * The button label is taken from the cancel or the confirm string resource, depending on
     * isCancelButton.
     */
    public static void trackLeavePopupClick(int triggerPage, boolean isCancelButton) {
        LeavePopupClkModel.create()
                .buttonName(UIUtils.getString(isCancelButton ? R.string.exit_cancel_app_dialog :R.string.exit_ok_app_dialog))
                .triggerPage(getTriggerPageName(triggerPage)).track();
    }

    public static void trackLeavePopupVisit(int triggerPage) {
        VisitLeavePopupModel.create().triggerPage(getTriggerPageName(triggerPage)).track();
    }

    /**
     * Indexes 1, 2 and 3 map to their own labels; any other value, including 0 or a negative
     * number, gives "CarefullyChosen".
     */
    public static String getTriggerPageName(int pageIndex) {
        String pageName = "";
        switch (pageIndex) {
            case 1:
                pageName = "Classification";
                break;
            case 2:
                pageName = "MyComic";
                break;
            case 3:
                pageName = "MyHomePage";
                break;
            default:
                pageName = "CarefullyChosen";
                break;

        }
        return pageName;
    }

    /**
     * Sends nothing when no one is logged in or the account manager returns no user. Registration
     * types 1 to 4 map to fixed labels, and any other value keeps the default label.
     */
    public static void trackProfileSet() {
        if (KKAccountManager.getInstance().isLoggedIn()) {
            final SignUser signUser = KKAccountManager.getInstance().getUser();
            if (signUser == null) {
                return;
            }
            String regType = "无";
            switch (signUser.getRegType()) {
                case 1:
                    regType = "手机号";
                    break;
                case 2:
                    regType = "新浪微博";
                    break;
                case 3:
                    regType = "微信";
                    break;
                case 4:
                    regType = "QQ";
                    break;
            }
            ProfileSetModel.create().birthday(signUser.getBirthday()).gender(signUser.getGender()).nickname(signUser.getNickname()).regType(regType)
                    .firstChargeTime(AccountProfileManager.getInstance().getFirstRechargeTime()).firstConsumTime(AccountProfileManager.getInstance().getFirstConsumeTime())
                    .firstRegisterTime(AccountProfileManager.getInstance().getRegisterTime()).track();
        }
    }
}
