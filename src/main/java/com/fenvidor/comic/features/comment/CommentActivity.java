/*
 * Hosts the comment screens inside a swipe-down-to-close activity. onCreate reads a LaunchComment
 * from the intent and either adds a comment list fragment or shows the reply thread of a passed
 * comment. showFloorList stacks a reply fragment in the same container. Back presses first try to
 * pop stacked comment fragments and close the activity only when one fragment or none is left. The
 * isComicPage flag, chosen at launch, decides the tracking source name and whether fragment
 * transactions slide in from the right.
 */
package com.fenvidor.comic.features.comment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comment.fragment.CommentFragment;
import com.fenvidor.comic.features.comment.fragment.CommentListFragment;
import com.fenvidor.comic.features.comment.fragment.CommentReplyFragment;
import com.fenvidor.comic.launch.LaunchComment;
import com.fenvidor.comic.launch.LaunchParam;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.ui.animation.ActivityAnimation;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

public class CommentActivity extends SwipeBackActivity{

    @BindView(R.id.content)
    FrameLayout content;

    /**
     * The cast assumes the intent was built with LaunchComment parameters.
     */
    private LaunchComment launchParam;
    /**
     * 是否来自 漫画页评论入口
     */
    private boolean isComicPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setStatusBarColor(this, R.color.transparent);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // With a full-screen layout the window no longer shrinks for the keyboard, so the
        // workaround resizes the content instead; the top padding that follows keeps the content
        // clear of the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            AndroidBug5497Workaround.assist(this);
        }
        UIUtils.setPaddingTop(content, QMUIStatusBarHelper.getStatusbarHeight((Context) this));
        launchParam = (LaunchComment) LaunchParam.fromIntent(getIntent());
        // A positive comment id opens the list from the comic page; any other value shows the
        // reply thread of the passed comment instead.
        // A recreated activity keeps the fragments restored by the fragment manager.
        if (launchParam.getCommentId() > 0) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.content, CommentListFragment.newInstance(launchParam.getTargetId(), launchParam.getCommentId())).commitNowAllowingStateLoss();
            }
            isComicPage = true;
        } else {
            isComicPage = false;
            if (savedInstanceState == null) {
                showCommentReply(launchParam.getComment());
            }
        }
    }

    @Override
    protected void onResume() {
        // Plays the slide-up entry animation while the screen underneath stays in place; onPause
        // sets the matching slide-down exit.
        overridePendingTransition(ActivityAnimation.SLIDE_BOTTOM.enterAnim, ActivityAnimation.SLIDE_BOTTOM.stayAnim);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(ActivityAnimation.SLIDE_BOTTOM.stayAnim, ActivityAnimation.SLIDE_BOTTOM.exitAnim);
    }

    @Override
    public void onBackPressed() {
        // When nothing is popped, the translucent background layer from SwipeBackActivity is
        // hidden before the activity finishes.
        if (!popCommentFragment()){
            UIUtils.setVisibility(backgroundView, View.GONE);
            super.onBackPressed();
        }
    }

    /**
     * Returns true whenever more than one fragment exists and the top one is non-null, even when
     * nothing is removed. A top CommentFragment is removed only if hideBottomList returns true;
     * any other top fragment stays.
     */
    private boolean popCommentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int fragSize = Utility.size(fragments);
        if (fragSize <= 1) return false;
        int last = fragSize - 1;
        Fragment lastFragment = Utility.getOrNull(fragments, last);
        if (lastFragment == null) return false;
        FragmentTransaction transaction = beginFragmentTransaction();
        if (lastFragment instanceof CommentFragment){
            if (((CommentFragment) lastFragment).hideBottomList()){
                transaction.remove(lastFragment).commit();
            }
        }
        return true;
    }

    /**
     * Ignores a null list or one without a root comment. Otherwise it records the reply-list view
     * with source "ComicPage" or "MyMessage" and immediately adds a reply fragment over the
     * current content.
     */
    public void showFloorList(CommentFloorList floorList) {
        if (null == floorList || floorList.getRoot() == null) return;
        CommentTracker.trackReplyList(isComicPage ? "ComicPage" : "MyMessage");
        beginFragmentTransaction()
                .add(R.id.content, CommentReplyFragment.newInstance(floorList))
                .commitNowAllowingStateLoss();
    }

    /**
     * Wraps a single comment as the root of a new floor list so the reply fragment can show its
     * thread; a null comment is ignored.
     */
    public void showCommentReply(Comment comment) {
        if (comment == null) return;
        CommentFloorList floorList = new CommentFloorList();
        floorList.setRoot(comment);
        showFloorList(floorList);
    }

    /**
     * Returns an empty string until onCreate has read the launch parameters.
     */
    public String getSource() {
        if (launchParam != null){
            return launchParam.getSource();
        }
        return "";
    }

    /**
     * Right-side slide animations apply only when the screen was opened from the comic page; from
     * other sources, fragments change without animation.
     */
    private FragmentTransaction beginFragmentTransaction(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isComicPage){
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        return transaction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
