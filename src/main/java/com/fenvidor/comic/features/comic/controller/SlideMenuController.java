/*
 * Manages the reader's chapter side menu: one ComicSlideMenu added to the activity's content view
 * and found again by tag, backed by a SlideMenuAdapter created on first show. Chapter entries come
 * from setContents. Read marks come from markRead, markComicRead and readProgressController.
 * Download markers come from offline tasks, loaded once when the adapter is made and then updated
 * by onTaskChanged. The constructor registers with the OfflineTaskManager singleton and
 * unregisterListener removes that registration, so the two calls bracket the page's lifetime.
 */
package com.fenvidor.comic.features.comic.controller;

import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.ComicContent;
import com.fenvidor.comic.rest.model.ReadRecord;
import com.fenvidor.comic.ui.adapter.comic.SlideMenuAdapter;
import com.fenvidor.comic.ui.view.comic.ComicSlideMenu;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuController implements OfflineTaskManager.TaskListener, SlideMenuAdapter.OnSlideMenuAdapterListener, ComicSlideMenu.OnComicSlideMenuListener {
    private ComicDetailActivity activity;
    /**
     * Full chapter list from setContents, copied into menuContents each time the menu is shown.
     */
    private List<ComicContent> allContents;
    /**
     * The list handed to the adapter; it is cleared and refilled on each showMenu.
     */
    private List<ComicContent> menuContents;
    private SlideMenuAdapter adapter;
    /**
     * Comic ids known to be read; only true values are ever stored.
     */
    private LongSparseArray<Boolean> readComicIds;
    /**
     * The tag is how the single menu instance is found in the content view, so a later showMenu
     * reuses it instead of adding another.
     */
    private final String menuTag = "SlideMenuController_menu_tag";

    public SlideMenuController(ComicDetailActivity activity) {
        this.activity = activity;
        allContents = new ArrayList<>();
        menuContents = new ArrayList<>();
        readComicIds = new LongSparseArray<>();
        OfflineTaskManager.getInstance().addListener(this);
    }

    public void setContents(List<ComicContent> comicContents) {
        // Replaces the previous entries; the menu shows the new ones on the next showMenu.
        allContents.clear();
        Utility.addAll(allContents, comicContents);
    }

    private LongSparseArray<Boolean> getReadComicIds() {
        // Recreates the map if it is ever null, so callers always get one.
        if (null == readComicIds) {
            readComicIds = new LongSparseArray<>();
        }
        return readComicIds;
    }

    public void markRead(List<ReadRecord> readRecords) {
        if (!Utility.isEmpty(readRecords)) {
            for (ReadRecord oRecord : readRecords) {
                // Null records and records not marked as read are skipped.
                if (oRecord != null && oRecord.isHasRead()) {
                    getReadComicIds().put(oRecord.getId(), true);
                }
            }
        }
    }

    public void markComicRead(ComicDetailResponse response) {
        // A response that cannot be fully viewed is not recorded as read.
        if (null != response && response.isCanView()) {
            getReadComicIds().put(response.getComicId(), true);
        }
    }

    void unregisterListener() {
        OfflineTaskManager.getInstance().removeListener(this);
    }

    public void toggleMenu() {
        if (isMenuShowing()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (null != activity.comicController.comicResponse) {
            ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
            View menuView = group.findViewWithTag(menuTag);
            boolean exists = menuView instanceof ComicSlideMenu;
            // The adapter and the offline-task lookup are set up only on the first show.
            if (null == adapter) {
                adapter = new SlideMenuAdapter();
                adapter.setListener(this);
                adapter.setItems(menuContents);
                loadTasks();
            }
            // The current chapter is marked only when the response carries a comic.
            if (activity.comicController.comicResponse.getComic() != null) {
                adapter.setCurrentContentId(activity.comicController.comicResponse.getComicId());
            }
            // The list is emptied and announced before it is refilled. An existing menu gets a
            // second refresh below, and a new one binds through setAdapter.
            menuContents.clear();
            adapter.notifyDataSetChanged();
            menuContents.addAll(allContents);
            adapter.setComic(activity.comicController.comicResponse.getComic());
            ComicSlideMenu menu;
            if (exists) {
                menu = (ComicSlideMenu) menuView;
                adapter.notifyDataSetChanged();
            } else {
                menu = new ComicSlideMenu(activity);
                menu.setTag(menuTag);
                menu.setOnListener(this);
                menu.setTitle(activity.comicController.comicResponse.getTopicTile());
                menu.setAdapter(adapter);
                // Added full-size over the content view.
                group.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Both paths end by showing the menu, reused or new.
            menu.showMenu();
        }
    }

    public void hideMenu() {
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        View menuView = group.findViewWithTag(menuTag);
        boolean exists = menuView instanceof ComicSlideMenu;
        // Hiding before the menu was ever added does nothing.
        if (exists) {
            ((ComicSlideMenu) menuView).hideMenu();
        }
    }

    public boolean isMenuShowing() {
        ComicSlideMenu menu = findMenu();
        // Showing means the tagged menu exists and is VISIBLE.
        return menu != null && menu.getVisibility() == View.VISIBLE;

    }

    private ComicSlideMenu findMenu() {
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        View menuView = group.findViewWithTag(menuTag);
        return menuView instanceof ComicSlideMenu ? (ComicSlideMenu) menuView : null;
    }

    @Override
    public void onItemClick(int position, ComicContent content) {
        // The menu closes first; a null entry only closes it.
        hideMenu();
        if (null != content) {
            activity.comicController.openComic(content.getId());
        }
    }

    @Override
    public void onCloseClick() {
        hideMenu();
    }

    @Override
    public void onTopicClick() {
        //open the topic detail unless launched from the topic page, then close this page
        if (!activity.launchParams.isPageModeOne() && activity.comicController.comicResponse != null
                && activity.comicController.comicResponse.isValid()) {
            LaunchTopicDetail.fromTopicId(activity.comicController.comicResponse.getTopicId())
                    .setTitle(activity.comicController.comicResponse.getTopicTile())
                    .launch(activity);
        }
        // The page always finishes, whether or not the topic page was opened.
        activity.finish();
    }

    public void onDismiss() {
    }

    @Override
    public boolean isRead(long comicId) {
        // Either source can mark a comic as read: marks from readProgressController or ids
        // collected here.
        return activity.readProgressController.isMarked(comicId) || Utility.isTrue(getReadComicIds().get(comicId));
    }

    private void loadTasks() {
        // Download markers apply only to an owned comic with a known topic.
        if(activity.comicController.comicResponse != null && activity.comicController.comicResponse.isOwn()
                && activity.comicController.topicId > 0) {
            OfflineTask.queryCompletedByTopicAsync(activity.comicController.topicId, new UIDaoCallback() {
                public void onTasksLoaded(List<OfflineTask> tasks) {
                    // The query can return after the page is gone, and its results are then
                    // dropped.
                    if(!UIUtils.isActivityInvalid(activity) && adapter != null) {
                        if (tasks != null) {
                            for (OfflineTask task : tasks) {
                                if (task != null) {
                                    // Here false marks a completed download; onTaskChanged passes
                                    // true for paused tasks.
                                    adapter.updateDownloadState(task.getComicId(), false, isMenuShowing());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCallback(Object result) {
                    onTasksLoaded((List<OfflineTask>) result);
                }
            });
        }
    }

    @Override
    public void onTaskChanged(OfflineTask task) {
        if(adapter != null) {
            // Only tasks of the current topic count, and only while the opened comic is owned.
            if(activity.comicController.comicResponse != null && activity.comicController.comicResponse.isOwn()
                    && task.getTopicId() == activity.comicController.topicId) {
                long taskComicId = task.getComicId();
                if(task.isCompleted()) {
                    adapter.updateDownloadState(taskComicId, false, isMenuShowing());
                    // For the comic on screen, its id is also added to or removed from
                    // cacheController; tasks that are neither completed nor paused are ignored.
                    if(taskComicId == activity.comicController.comicResponse.getComicId()) {
                        activity.cacheController.addId(taskComicId);
                    }
                } else if(task.isPaused()){
                    adapter.updateDownloadState(taskComicId, true, isMenuShowing());
                    if(taskComicId == activity.comicController.comicResponse.getComicId()) {
                        activity.cacheController.removeId(taskComicId);
                    }
                }
            }
        }
    }
}
