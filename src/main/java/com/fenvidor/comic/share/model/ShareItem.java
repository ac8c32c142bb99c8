package com.fenvidor.comic.share.model;

/**
 * One entry of the share sheet: its icon, its title (a string resource) and the ShareSDK platform
 * it shares to.
 */
public class ShareItem {
    public final int iconResId;
    public final int title;
    public final String platformName;
    private boolean disabled;

    public ShareItem(int iconResId, int title, String platformName) {
        this.iconResId = iconResId;
        this.title = title;
        this.platformName = platformName;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * An item with neither icon nor title has nothing to show.
     */
    public boolean isEmpty() {
        return iconResId == 0 && title == 0;
    }
}
