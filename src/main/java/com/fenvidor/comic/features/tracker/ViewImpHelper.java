/*
 * Watches a RecyclerView that uses a LinearLayoutManager and calls each registered
 * IViewImpListener once, when its view first becomes fully visible. Sections are kept in a TreeMap
 * keyed by float adapter position. checkImpressions runs on every scroll and, posted, after each
 * adapter change. A section that reaches 100% is marked SHOWED and skipped until resetStates.
 * Scrolling to idle notifies the OnScrollStopListener, and detach removes both registrations.
 */
package com.fenvidor.comic.features.tracker;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvidor.comic.features.tracker.listener.IViewImpListener;
import com.fenvidor.comic.features.tracker.listener.OnScrollStopListener;
import com.fenvidor.library.util.log.Log;

import java.util.Map;
import java.util.TreeMap;

public class ViewImpHelper extends RecyclerView.OnScrollListener {
    private static final String TAG = ViewImpHelper.class.getSimpleName();

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    enum State {
        NO_SHOW,//未显示
        SHOWED//显示过
    }

    /**
     * A tracked view: percent holds the last measured visibility and state records whether the
     * listener has fired.
     */
    class Section {
        float position;
        View view;
        IViewImpListener listener;
        int percent;
        State state = State.NO_SHOW;
    }

    private String key;

    /**
     * Only decides which zero dimension makes calculatePercent return -1.
     */
    private Orientation orientation;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private Map<Float, Section> sections;

    private RecyclerView.AdapterDataObserver dataObserver;

    private OnScrollStopListener scrollStopListener;

    public ViewImpHelper(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.sections = new TreeMap<>();
        this.orientation = Orientation.VERTICAL;
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Posting delays the check to a later message on the view's thread; the check is
                // skipped while the list has no children.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = ViewImpHelper.this.layoutManager.getChildCount();
                        if (count > 0) {
                            checkImpressions();
                        }
                    }
                });
            }
        };
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // The adapter must already be set on the RecyclerView when this constructor runs.
        recyclerView.getAdapter().registerAdapterDataObserver(this.dataObserver);
        recyclerView.addOnScrollListener(this);
        this.orientation = Orientation.VERTICAL;
    }

    public void setOnScrollStopListener(OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    public void detach() {
        this.recyclerView.getAdapter().unregisterAdapterDataObserver(this.dataObserver);
        this.recyclerView.removeOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkImpressions();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (Log.isEnabled()) {
            Log.debug(TAG, "newState: ", newState);
        }
        // 0 is RecyclerView's idle state, so the listener fires when a scroll or fling comes to
        // rest.
        if (newState == 0 && this.scrollStopListener != null) {
            this.scrollStopListener.onScrollStop();
        }
    }

    public void checkImpressions() {
        int firstPos = this.layoutManager.findFirstVisibleItemPosition();
        int lastPos = this.layoutManager.findLastVisibleItemPosition();
        // Positions are negative when nothing is visible, and in that case no section is measured.
        if (firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return;
        }
        int percent;
        for (Map.Entry<Float, Section> entry : this.sections.entrySet()) {
            float position = ((Float) entry.getKey()).floatValue();
            // The range reaches lastPos + 1, so fractional keys just past the last item are still
            // checked. With first 2 and last 5, keys from 2.0 to 6.0 qualify.
            if (position >= ((float) firstPos) && position <= ((float) (lastPos + 1))) {
                Section section = (Section) entry.getValue();
                if (!(section == null || section.state == State.SHOWED)) {
                    Rect rect = new Rect();
                    // A view that is fully clipped gives false and is not measured.
                    if (section.view.getLocalVisibleRect(rect)) {
                        percent = calculatePercent(section.view, rect);
                        section.percent = percent;
                        if (Log.isEnabled()) {
                            Log.debug(TAG, "percent: ", percent);
                        }
                        // Only full visibility counts; a partial percent is stored, but the
                        // listener waits for a later check.
                        if (percent == 100) {
                            section.state = State.SHOWED;
                            if (Log.isEnabled()) {
                                Log.info(TAG, "percent == VIEW_IMPL_PERCENT");
                            }
                            if (section.listener != null) {
                                section.listener.onImpression();
                                if (Log.isEnabled()) {
                                    Log.debug(TAG, "show, position: ", Float.valueOf(section.position));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //计算View的可见百分比，如果无效则返回-1
    private int calculatePercent(View view, Rect visibleRect) {
        //判断显示的Rect,View 显示状态，方向合法性,
        if (visibleRect == null
                || visibleRect.isEmpty()
                || view == null
                || !view.isShown()
                || orientation == Orientation.VERTICAL && view.getHeight() == 0
                || orientation == Orientation.HORIZONTAL && view.getWidth() == 0) {
            return -1;
        }
        // Uses the ratio of visible area to full area. Example: a 200x100 view with a 200x50
        // visible rect gives 10000*100/20000 = 50.
        int percent = (((visibleRect.bottom - visibleRect.top) * (visibleRect.right - visibleRect.left)) * 100) / (view.getHeight() * view.getWidth());
        // Capped at 100 so the test in checkImpressions can still match exactly.
        return percent > 100 ? 100 : percent;
    }

    /**
     * 用于设置view的数据，view根据这个找到对应前面已经设置好的
     */
    public void addSection(float position, View view, IViewImpListener trackListener) {
        // An existing section keeps its state and only has its view and listener replaced, so
        // rebinding a recycled view does not fire the listener again.
        Section section = (Section) sections.get(position);
        if (section == null) {
            this.sections.put(position, createSection(position, view, trackListener));
            return;
        }
        section.view = view;
        section.listener = trackListener;
    }

    /**
     * 清空已存在的section数据
     */
    public void clearSections() {
        this.sections.clear();
        // Clears key together with the sections.
        this.key = null;
    }

    //重置所有section为未显示状态
    public void resetStates() {
        // Lets every section fire again on its next full view.
        for (Map.Entry<Float, Section> entry : this.sections.entrySet()) {
            ((Section) entry.getValue()).state = State.NO_SHOW;
        }
    }

    private Section createSection(float position, View view, IViewImpListener listener) {
        Section section = new Section();
        section.position = position;
        section.view = view;
        section.listener = listener;
        return section;
    }
}
