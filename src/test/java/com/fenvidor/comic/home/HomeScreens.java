package com.fenvidor.comic.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.fragment.DailyUpdateSubFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.device.AppDriver;
import stubs.server.StubServer;

/** Looks at and acts on one part of a home tab, where pagers keep their other pages laid out too. */
final class HomeScreens {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1 and SATURDAY 7.
     */
    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private HomeScreens() {
    }

    /** The added fragment of that type in the top activity (nested ones too), a shown one first. */
    static <T extends Fragment> T fragment(AppDriver driver, Class<T> type) {
        // A fragment that is shown and visible to the user wins; otherwise the first one found, or
        // null if none is added.
        List<T> found = new ArrayList<>();
        collect(((FragmentActivity) driver.current()).getSupportFragmentManager(), type, found);
        for (T f : found) {
            // Pagers keep neighbouring pages added and laid out, so isAdded alone could pick a
            // hidden page; the visible hint marks the page the pager shows.
            if (f.getView() != null && f.getView().isShown() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends Fragment> void collect(FragmentManager manager, Class<T> type, List<T> out) {
        for (Fragment f : manager.getFragments()) {
            // getFragments may hold null slots, and a fragment no longer added is skipped with
            // everything nested in it.
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            // Depth-first, so a fragment comes before the fragments nested inside it.
            collect(f.getChildFragmentManager(), type, out);
        }
    }

    /** The daily-update page the pager shows. */
    static DailyUpdateSubFragment visibleDay(AppDriver driver) {
        return fragment(driver, DailyUpdateSubFragment.class);
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** A shown view under root with that id name. */
    static View find(View root, String idName) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view without an id has NO_ID (-1), which has no entry name to look up.
        if (root.getId() > 0) {
            try {
                if (idName.equals(root.getResources().getResourceEntryName(root.getId()))) {
                    return root;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown text view under root with exactly that text. */
    static View findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or its nearest clickable ancestor, as a finger would. */
    static void tap(AppDriver driver, View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap on " + driver.screen());
        }
        View target = view;
        // Walks up to the nearest clickable view, since a text inside a row is often not clickable
        // itself. With none, performClick goes to the view itself.
        while (target != null && !target.isClickable()) {
            ViewParent parent = target.getParent();
            target = parent instanceof View ? (View) parent : null;
        }
        (target == null ? view : target).performClick();
        // Lets posted work run, so the next check sees the result of the click.
        driver.settle();
    }

    /** Long-presses the view, or its nearest long-clickable ancestor. */
    static void longPress(AppDriver driver, View view) {
        View target = view;
        while (target != null && !target.isLongClickable()) {
            ViewParent parent = target.getParent();
            target = parent instanceof View ? (View) parent : null;
        }
        // A finger held past the long-press time, then lifted.
        View pressed = target == null ? view : target;
        // Both events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    pressed.getWidth() / 2f, pressed.getHeight() / 2f, 0);
            pressed.dispatchTouchEvent(event);
            event.recycle();
            // Runs the main looper past the long-press timeout after each event, so the long press
            // fires before the up event is sent.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                    .idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        }
        driver.settle();
    }

    /**
     * The texts of every row of the first shown list under root, row by row in adapter order; the
     * list is moved through its rows without a fling, so no load-more starts.
     */
    static List<String> listTexts(View root) {
        RecyclerView list = firstList(root);
        // Keyed by adapter position, which keeps rows in adapter order and records each row once,
        // even when it stays on screen over several steps.
        java.util.TreeMap<Integer, List<String>> rows = new java.util.TreeMap<>();
        // firstList gives null when no list is shown, and that fails here with a
        // NullPointerException. A list without an adapter gives no texts.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            layout();
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                int position = list.getChildAdapterPosition(child);
                // Children being removed or not yet bound have position -1 and are skipped.
                if (position >= 0 && !rows.containsKey(position)) {
                    rows.put(position, texts(child));
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (List<String> row : rows.values()) {
            out.addAll(row);
        }
        return out;
    }

    /** Moves the first shown list under root until a row holds a view with that id or text. */
    static View reveal(View root, String key) {
        RecyclerView list = firstList(root);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            layout();
            // On each step, an id match is tried before a text match.
            View found = find(list, key);
            if (found == null) {
                found = findText(list, key);
            }
            if (found != null) {
                return found;
            }
        }
        // The failure message lists every row's texts, to show what the list did hold.
        throw new AssertionError("no row shows " + key + " in " + listTexts(root));
    }

    private static void layout() {
        // Runs 20 ms of the main looper, so the layout pass and posted work take place.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Flings the first shown list under root to its end, as a reader scrolling down does. */
    static void scrollToEnd(AppDriver driver, View root) {
        RecyclerView list = firstList(root);
        if (list == null) {
            throw new AssertionError("no list on " + driver.screen());
        }
        // At most 20 scrolls of 2000 px, stopping once the list cannot move down. The settle after
        // each one lets a load-more append rows.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 2000);
            driver.settle();
        }
        // One more scroll after the loop, so a list already at its bottom still gets the move that
        // can start a load-more.
        list.scrollBy(0, 2000);
        driver.settle();
    }

    /** Drags the refresh layout under root up and lets go, as a reader pulling at a list's end does. */
    static void pullUp(AppDriver driver, View root) {
        View layout = root.findViewById(R.id.refresh_layout);
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the bottom edge.
        float y = layout.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 16 ms apart, and y rises 100 px a step up to 300 px. The up event (i = 4)
            // lands where the last move did: y, y-100, y-200, y-300, y-300.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16, action, x, y - Math.min(i, 3) * 100, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        driver.settle();
    }

    private static RecyclerView firstList(View view) {
        // isShown is false when the view or any ancestor is hidden, or when it is not attached.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the stand-in server has served a request containing that text. */
    static boolean requested(StubServer server, String part) {
        for (String line : server.getRequestLog()) {
            // A substring match over each logged line, so a part such as "since=20&count=20"
            // matches anywhere in a request.
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The server's short week-day name of today plus days. */
    static String weekDay(int days) {
        // US locale; adding to DAY_OF_YEAR rolls over month and year ends. On a Saturday,
        // weekDay(1) is "Sun".
        Calendar c = Calendar.getInstance(Locale.US);
        c.add(Calendar.DAY_OF_YEAR, days);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
