/*
 * Value holder for one tab, with its index, icon resource, title and red-dot flag, built with
 * ofIndex and chained setters.
 */
package com.fenvidor.comic.ui.home;

public class TabItem {

    private int index;
    private int icon;
    private String text;
    private boolean isNew;

    /**
     * Private so that every item gets its index through ofIndex; the index has no setter
     * afterwards.
     */
    private TabItem() {
    }

    public static TabItem ofIndex(int index) {
        TabItem item = new TabItem();
        item.index = index;
        return item;
    }

    public int getIndex() {
        return index;
    }

    public TabItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public TabItem setText(String text) {
        this.text = text;
        return this;
    }

    public TabItem setNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public boolean isNew() {
        return isNew;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        // Produces text such as {index=0, icon=5, text='A', isNew=false}, which TabIndicatorHelper
        // writes to its debug log.
        final StringBuilder sb = new StringBuilder();
        sb.append("{index=").append(index);
        sb.append(", icon=").append(icon);
        sb.append(", text='").append(text).append('\'');
        sb.append(", isNew=").append(isNew);
        sb.append('}');
        return sb.toString();
    }
}
