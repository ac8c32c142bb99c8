/*
 * Builds the drawer in code as two children of a FrameLayout: a full-size mask-coloured backdrop
 * first, then the white panel. Because the panel is added second, it draws on top. Taps on the
 * backdrop and on the title both come to this class's onClick, which turns them into calls on the
 * one listener set with setOnListener. The owner supplies the title text and the chapter adapter,
 * and opens or closes the drawer with showMenu and hideMenu.
 */
package com.fenvidor.comic.ui.view.comic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;

/**
 * The reader's chapter drawer, laid over the whole content frame: a dimmed backdrop (tap closes)
 * and a panel on the left with the topic title (tap opens the topic) and the chapter list.
 */
public class ComicSlideMenu extends FrameLayout implements View.OnClickListener {

    private final View backdrop;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    private OnComicSlideMenuListener listener;

    public ComicSlideMenu(Context context) {
        super(context);
        backdrop = new View(context);
        backdrop.setBackgroundColor(getResources().getColor(R.color.mask));
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // A clickable panel consumes taps on its empty areas, so they don't fall through to the
        // backdrop beneath and close the drawer.
        panel.setClickable(true);
        titleView = new TextView(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(16);
        panel.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 gives the chapter list all of the panel height left below the
        // title.
        panel.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // The panel is 80% of the screen width, e.g. 864px on a 1080px-wide screen. The width is
        // read once here, so it is fixed when the menu is built.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(panel, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        backdrop.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. The backdrop and title still consume them,
        // because setOnClickListener made both clickable.
        if (listener == null) {
            return;
        }
        if (v == backdrop) {
            listener.onCloseClick();
        } else if (v == titleView) {
            listener.onTopicClick();
        }
    }

    public void setOnListener(OnComicSlideMenuListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        // bringToFront moves this view to the end of its parent's children, so it draws above
        // siblings added after it.
        bringToFront();
    }

    public void hideMenu() {
        setVisibility(GONE);
    }

    public interface OnComicSlideMenuListener {
        void onCloseClick();

        void onTopicClick();
    }
}
