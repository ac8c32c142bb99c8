/*
 * Backs a RecyclerView list of comics that the user can pick for offline download, and shows each
 * comic's download state. The selection lives in a list created on first use. Taps, select-all and
 * status updates change it, and each change is reported through OnTaskSelectedListener. A map from
 * comic id to display status, a list of queued ids and one active id together decide what each row
 * draws. Callers feed progress in through updateStatus, addQueuedId and setActiveComicId, then
 * read the choice back with getSelectedComics and getTotalImageSize. Changes from addQueuedId,
 * setActiveComicId and clearStatuses only show once the rows are bound again.
 */
package com.fenvidor.comic.ui.adapter.offline;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.view.StatusImageView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineTaskAdapter extends BaseRecyclerAdapter<Comic> {

    /**
     * Comics chosen for download. Stays null until the first selection or select-all, so every
     * reader here checks for null first.
     */
    private CopyOnWriteArrayList<Comic> selectedComics;

    /**
     * Ids whose rows show the second summary line; addQueuedId keeps this list free of duplicates.
     */
    private ArrayList<Long> queuedIds = new ArrayList<>();

    /**
     * Id of the comic whose row shows the clock icon. Starts at 0, and updateStatus moves it to
     * the last comic it matched.
     */
    private long activeComicId;

    /**
     * Maps a comic id to the display status from mapStatus, which is 3 or 1. An entry here keeps a
     * comic out of select-all and lets canSelectMore count it as handled.
     */
    private ArrayMap<Long, Integer> statusMap = new ArrayMap<>();

    private OnTaskSelectedListener taskSelectedListener;

    private void selectComic(Comic c) {
        // Creates the list on first use.
        if (selectedComics == null) {
            selectedComics = new CopyOnWriteArrayList<>();
        }
        selectedComics.add(c);
    }

    private void deselectComic(Comic c) {
        if (selectedComics != null) {
            selectedComics.remove(c);
        }
    }

    /**
     * Returns the live list itself, or null if nothing has ever been selected.
     */
    public CopyOnWriteArrayList<Comic> getSelectedComics() {
        return selectedComics;
    }

    public void setOnTaskSelectedListener(OnTaskSelectedListener l) {
        this.taskSelectedListener = l;
    }

    /**
     * Sums getImageSize over the selection, skipping null entries, and gives 0 when nothing is
     * selected. For example, picks of 120 and 80 give 200.
     */
    public long getTotalImageSize() {
        long size = 0;
        if (selectedComics != null) {
            for (final Comic comic : selectedComics) {
                if (comic != null) {
                    size += comic.getImageSize();
                }
            }
        }
        return size;
    }

    /**
     * Passing false clears the selection, but redraws and notifies only if something was selected.
     * Passing true rebuilds the selection from items, taking each comic that is viewable, has
     * images and has no status. The redraw and listener call then happen only when at least one
     * comic ends up selected.
     */
    public void setAllSelected(boolean selected) {
        if (!selected) {
            if (selectedComics != null && selectedComics.size() > 0) {
                selectedComics.clear();
                notifyDataSetChanged();
                if (taskSelectedListener != null) {
                    taskSelectedListener.onSelectionChanged();
                }
            }
        } else {
            if (items != null) {
                if (selectedComics == null) {
                    selectedComics = new CopyOnWriteArrayList<>();
                } else {
                    selectedComics.clear();
                }
                for (Comic c : items) {
                    if (c != null && c.isCanView() && c.getImageSize() > 0) {
                        if (!statusMap.containsKey(c.getId())) {
                            selectedComics.add(c);
                        }
                    }
                }
                if (selectedComics.size() > 0) {
                    notifyDataSetChanged();
                    if (taskSelectedListener != null) {
                        taskSelectedListener.onSelectionChanged();
                    }
                }
            }
        }
    }

    private boolean isSelected(Comic c) {
        return selectedComics != null && selectedComics.contains(c);
    }

    // True when every selectable comic without a status is already selected.
    public boolean canSelectMore() {
        // An empty or null selection never counts as complete, and neither does an empty list.
        if (Utility.isEmpty(selectedComics)) {
            return false;
        }
        if (getItemCount() > 0) {
            // Comics that are not viewable or have no images are skipped. The first eligible comic
            // that is neither selected nor in statusMap ends the check with false.
            for (Comic c : items) {
                if (c != null && c.isCanView() && c.getImageSize() > 0) {
                    if (statusMap.containsKey(c.getId()) || selectedComics.contains(c)) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does not redraw; the row shows the queued line at its next bind.
     */
    public void addQueuedId(long comicId) {
        if (!queuedIds.contains(comicId)) {
            queuedIds.add(comicId);
        }
    }

    public boolean isQueued(long comicId) {
        return queuedIds.contains(comicId);
    }

    public void setActiveComicId(long activeComicId) {
        this.activeComicId = activeComicId;
    }

    /**
     * True only when nothing is selected and no comic has a status, so any recorded download
     * status keeps the task list non-empty.
     */
    public boolean isTaskListEmpty() {
        return (selectedComics == null || selectedComics.isEmpty()) && statusMap.isEmpty();
    }

    public void updateStatus(long comicId, int status) {
        // The mapped status is stored even when no item has this id. For the first item that
        // matches, the comic becomes active, leaves the selection (telling the listener) and the
        // list redraws. With no match, nothing redraws. Example: updateStatus(7, 40) stores 3 for
        // id 7, so that row shows the gray success image and the first summary line.
        statusMap.put(comicId, mapStatus(status));
        if (items != null) {
            for (int i = 0, size = items.size(); i < size; i++) {
                Comic c = getItem(i);
                if (c != null && c.getId() == comicId) {
                    setActiveComicId(comicId);
                    if (isSelected(c)) {
                        deselectComic(c);
                        if (taskSelectedListener != null) {
                            taskSelectedListener.onSelectionChanged();
                        }
                    }
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Does not redraw, so rows keep their old state until they are next bound.
     */
    public void clearStatuses() {
        statusMap.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineTaskHolder(ViewHolderUtils.inflate(parent, R.layout.holder_offline_task_item));
    }

    /**
     * Turns a caller's status code into a key for the status images: 40 becomes 3, and any other
     * code becomes 1.
     */
    private int mapStatus(int status) {
        int ret;
        switch (status) {
            case 40:
                ret = 3;
                break;
            default:
                ret = 1;
        }

        return ret;
    }

    private class OfflineTaskHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor returns and before the constructor
         * body, so statusView is found before initStatusIcons uses it.
         */
        StatusImageView statusView = (StatusImageView) findView(R.id.select);
        TextView titleView;
        TextView summaryView1;
        TextView summaryView2;
        TextView summaryView3;
        ImageView statusIcon;

        public OfflineTaskHolder(View itemView) {
            super(itemView);
            initStatusIcons();
            titleView = (TextView) findView(R.id.title);
            summaryView1 = (TextView) findView(R.id.summary1);
            summaryView2 = (TextView) findView(R.id.summary2);
            summaryView3 = (TextView) findView(R.id.summary3);
            statusIcon = (ImageView) findView(R.id.status_icon);

            itemView.setOnClickListener(this);
        }

        /**
         * These keys match the values that bindData and mapStatus use: 0 unselected, 1
         * downloading, 2 disabled, 3 success, 4 selected.
         */
        private void initStatusIcons() {
            statusView.putStatusImage(0, R.drawable.ic_download_unselected);
            statusView.putStatusImage(1, R.drawable.ic_downloading, true);
            statusView.putStatusImage(2, R.drawable.ic_download_disabled);
            statusView.putStatusImage(4, R.drawable.ic_download_selected);
            statusView.putStatusImage(3, R.drawable.ic_download_success_gray);
        }

        @Override
        public void bindData(int position) {
            final Comic comic = getItem(position);
            if (comic != null) {
                final boolean canView = comic.isCanView();
                final boolean noImages = comic.getImageSize() <= 0;
                if (canView) {
                    if (isSelected(comic)) {
                        statusView.setStatus(4);
                    } else {
                        if (noImages) {
                            statusView.setStatus(2);
                        } else {
                            Integer status = statusMap.get(comic.getId());
                            if (status == null) {
                                statusView.setStatus(0);
                                UIUtils.setVisibility(summaryView1, View.GONE);
                            } else {
                                statusView.setStatus(status);
                            }
                        }
                    }
                } else {
                    statusView.setStatus(2);
                }
                // The map holds mapStatus values: 3 is a completed download.
                Integer status = statusMap.get(comic.getId());
                if (status != null && status == 3) {
                    UIUtils.setVisibility(summaryView1, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(summaryView1, View.GONE);
                }
                titleView.setText(comic.getTitle());
                // The third summary holds the formatted size, empty text when there are no images,
                // or a pay-download notice when the comic cannot be viewed.
                if (canView) {
                    if (noImages) {
                        titleView.setEnabled(false);
                        summaryView3.setText("");
                    } else {
                        titleView.setEnabled(true);
                        summaryView3.setText(Utility.formatSize(comic.getImageSize()));
                    }
                } else {
                    titleView.setEnabled(false);
                    summaryView3.setText(R.string.no_support_pay_download);
                }

                if (queuedIds.contains(comic.getId())) {
                    UIUtils.setVisibility(summaryView2, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(summaryView2, View.GONE);
                }

                // INVISIBLE keeps the icon's space in the row. A comic that cannot be viewed
                // always shows the lock, even when it is the active one.
                if (canView) {
                    if (activeComicId == comic.getId()) {
                        UIUtils.setVisibility(statusIcon, View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_slide_clock);
                    } else {
                        UIUtils.setVisibility(statusIcon, View.INVISIBLE);
                    }
                } else {
                    UIUtils.setVisibility(statusIcon, View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_topic_detail_lock);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only rows showing 0 or 4 toggle, so disabled, downloading and finished rows ignore
            // taps. Nothing happens without a listener or for a comic with no images. The image is
            // set on this row directly rather than redrawing the whole list.
            if (statusView.getStatus() == 0 || statusView.getStatus() == 4) {
                if (taskSelectedListener != null) {
                    final Comic comic = getItem(getItemPosition());
                    if (comic != null && comic.getImageSize() > 0) {
                        if (isSelected(comic)) {
                            statusView.setStatus(0);
                            deselectComic(comic);
                        } else {
                            statusView.setStatus(4);
                            selectComic(comic);
                        }
                        taskSelectedListener.onSelectionChanged();
                    }
                }
            }
        }
    }

}
