/*
 * Fixed header entry with a settable id and title, used as the view model for the update, pay and
 * sort rows.
 */
package com.fenvidor.comic.features.nav2;

import com.fenvidor.comic.ui.adapter.nav2.CategoryHeaderAdapter;

public class StaticCategory implements CategoryHeaderAdapter.ViewModel {
    private int id;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }
}
