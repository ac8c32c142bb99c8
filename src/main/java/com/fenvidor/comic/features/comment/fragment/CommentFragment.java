/*
 * Base screen for a comment or reply list. It binds the top bar, input box, list and refresh
 * views, and drives posting, replying, liking, deleting and complaining through
 * CommentActionController and LikeController. Subclasses supply the target type, the adapter, the
 * insertion of a new comment and the login source, and can override loadData to fetch the first
 * page. onCreateView sets up the views and registers with EventBus; onActivityCreated then builds
 * the controllers and calls onInit, which wires the adapter and loads data. Tapping a comment
 * opens a bottom menu that leads to the reply, like, delete or complaint paths, and a local count
 * keeps the title in step with adds and deletes.
 */
package com.fenvidor.comic.features.comment.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.callback.InitCallback;
import com.fenvidor.comic.eventbus.AddCommentEvent;
import com.fenvidor.comic.features.comment.CommentActivity;
import com.fenvidor.comic.features.comment.CommentTracker;
import com.fenvidor.comic.features.comment.adapter.CommentAdapter;
import com.fenvidor.comic.features.comment.controller.CommentActionController;
import com.fenvidor.comic.features.comment.controller.LikeController;
import com.fenvidor.comic.features.comment.view.BottomListLayout;
import com.fenvidor.comic.features.comment.view.CommentLayout;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class CommentFragment extends BaseFragment implements View.OnClickListener, InitCallback, CommentLayout.IActionListener, OnRecyclerViewItemClickListener<Comment>, OnRefreshLoadMoreListener {

    protected LinearLayoutManager layoutManager;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.topbar)
    QMUIRelativeLayout topbar;
    @BindView(R.id.edit_text_content)
    CommentLayout editTextContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Id sent with new top-level comments; it stays 0 until a subclass sets it, and
     * CommentActionController.addComment ignores any id of 0 or less.
     */
    protected long targetId = 0;
    BottomListLayout bottomList;
    private LikeController likeController;
    private CommentActionController actionController;
    /**
     * Local count behind the title: updateCount sets it, each posted comment raises it and each
     * delete lowers it.
     */
    private int commentCount = 0;

    @Override
    public void onActionClick(Object comment) {
        // The object from CommentLayout is cast to Comment; null sends a top-level comment, and a
        // Comment sends a reply to it.
        sendComment((Comment) comment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        bindListeners();
        // Registered here and unregistered in onDestroyView, so event delivery matches the view's
        // lifetime.
        EventBus.getDefault().register(this);
        if (getActivity() instanceof CommentActivity) {
            ((CommentActivity) getActivity()).setScrollChild(recyclerView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controllers must exist before onInit, which hands likeController to the adapter;
        // built later, they would leave the adapter with null.
        actionController = new CommentActionController(getActivity());
        likeController = new LikeController(getActivity());
        onInit();
    }

    public void initViews(View view) {
        // Only the load-more gesture is enabled, so the first page has to come from loadData
        // rather than from a pull.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

    }

    public void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        editTextContent.setIActionListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onInit() {
        CommentAdapter adapter = getAdapter();
        // A null adapter is allowed: loadData still runs, but item clicks and likes are not wired.
        if (adapter != null) {
            adapter.setItemClickListener(this);
            adapter.setLikeController(likeController);
        }
        loadData();
    }

    /**
     * Loads the first page once the adapter and controllers are ready.
     */
    public void loadData() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

        }

    }

    /**
     * Closes both the refresh and load-more spinners. A since of -1, the stop value the list
     * controllers use, turns on no-more-data, and any other value clears it.
     */
    protected void finishRefresh(long since) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
        refreshLayout.setNoMoreData(since == -1);
    }

    @Override
    public void onItemClick(Comment comment, Object... extra) {
        // Taps are ignored once the activity is invalid, or when no comment comes with the click.
        if (!UIUtils.isActivityInvalid(getActivity()) && comment != null) {
            showActionMenu(comment);
        }
    }

    private void showActionMenu(Comment comment) {
        // A new menu is built only when none is attached. While one is showing, further taps do
        // nothing, and the menu acts on the comment tapped first.
        if (bottomList == null || bottomList.getParent() == null) {
            bottomList = new BottomListLayout(getActivity());
            bottomList.setItems(buildMenuItems(comment));
            bottomList.setOnViewClickListener(new OnViewClickListener<Integer>() {
                @Override
                public void onViewClick(Integer viewId, Object... extra) {
                    performAction(viewId, comment);

                }
            });
            editTextContent.hideKeyboard();
            bottomList.show(getActivity());
        }
    }

    private void performAction(int viewId, Comment comment) {
        // The ids match those set in buildMenuItems: 5 like, 1 reply, 3 complain and 4 delete,
        // where the last two both open the confirm dialog. Any other id does nothing.
        switch (viewId) {
            case 5:
                //like
                updateCommentView(comment);
                break;
            case 1:
                //reply
                setReplyTarget(comment);
                break;
            case 3:
            case 4:
                showMoreDialog(comment);
                break;

        }
    }

    /**
     * Reply always comes first, then delete for one's own comment or complain otherwise, then like
     * only when the comment is not yet liked. For example, an own, unliked comment gives reply
     * (1), delete (4) and like (5).
     */
    private List<BottomListLayout.ListItem> buildMenuItems(Comment comment) {
        List<BottomListLayout.ListItem> items = new ArrayList<>();
        items.add(new BottomListLayout.ListItem(UIUtils.getString(R.string.reply), UIUtils.getColor(R.color.color_3791FF), 1));
        if (comment.isMySelf()) {
            items.add(new BottomListLayout.ListItem(UIUtils.getString(R.string.delete), UIUtils.defaultTextColor, 4));
        } else {
            items.add(new BottomListLayout.ListItem(UIUtils.getString(R.string.complain), UIUtils.defaultTextColor, 3));
        }
        if (!comment.isLiked()) {
            items.add(new BottomListLayout.ListItem(UIUtils.getString(R.string.like), UIUtils.getColor(R.color.color_3791FF), 5));
        }
        return items;
    }

    /**
     * Keeps the comment as the input's tag and clears the input. Null restores the plain hint, and
     * a comment shows a hint with its author's nickname.
     */
    public void setReplyTarget(Comment comment) {
        editTextContent.setTag(comment);
        editTextContent.reset();
        if (comment == null) {
            editTextContent.setHint(UIUtils.getString(R.string.comment_edit_hit));
        } else {
            editTextContent.setHint(UIUtils.formatString(R.string.comment_hint, comment.getUserNickname()));
        }
    }

    public void showMoreDialog(final Comment comment) {
        if (requireLogin()) {
            return;
        }
        if (comment != null) {
            DialogUtils.showCommentDeleteOrComplainDialog(getActivity(), comment.isMySelf(), new OnViewClickListener<Integer>() {
                @Override
                public void onViewClick(Integer which, Object... extra) {
                    performMenuAction(comment, which);
                }
            });
        }
    }

    /**
     * Only child views on screen are searched. The first holder whose like view carries the
     * comment's id as a Long tag handles the like, and a comment scrolled off screen is left
     * unchanged.
     */
    public void updateCommentView(Comment comment) {
        long commentId = comment.getId();
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                if (recyclerView.getChildViewHolder(child) instanceof CommentAdapter.CommentViewHolder) {
                    CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder) recyclerView.getChildViewHolder(child);
                    Object tag = holder.getLikeView().getTag();
                    if (tag instanceof Long) {
                        long tagId = (long) tag;
                        if (tagId == commentId) {
                            ((CommentAdapter.CommentViewHolder) recyclerView.getChildViewHolder(child)).handleLike(comment);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true after starting login, which tells the caller to stop; returns false when the
     * user is already logged in.
     */
    private boolean requireLogin() {
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().startLoginWithPath(getContext(), getLoginSource());
            return true;
        }
        return false;
    }

    public void sendComment(Comment comment) {
        // Needs text in the input and a logged-in user. Empty input skips the login check
        // entirely; otherwise a logged-out user is sent to the login screen.
        if (!UIUtils.isEditTextEmpty(editTextContent.getEditText())
                && !requireLogin()) {
            String commentContent = editTextContent.getEditText().getEditableText().toString().trim();
            IBaseListener<Comment, String> listener = new IBaseListener<Comment, String>() {

                @Override
                public void onSuccessWithArgs(Comment result, String targetType, Object... extra) {
                    // The request may finish after the fragment is gone, so each listener callback
                    // checks the fragment first.
                    if (UIUtils.isFragmentInvalid(CommentFragment.this)) {
                        return;
                    }

                    editTextContent.clearInput();
                    commentCount++;

                    updateTitle(commentCount);

                    // Only comments of this screen's own type are added to the list. For example,
                    // on a "comic" screen a reply comes back with type "comment", so it is not
                    // inserted but is passed on by notifyActivity.
                    if (TextUtils.equals(targetType, getTargetType())) {
                        insertComment(result);
                    }

                    notifyActivity(result, targetType);

                    // AddCommentEvent goes out only for top-level comic comments, and carries this
                    // screen's targetId.
                    if (TextUtils.equals(targetType, "comic")) {
                        AddCommentEvent.create(targetId).post();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (UIUtils.isFragmentInvalid(CommentFragment.this)) {
                        return;
                    }
                    // Reached through CommentActionController when the loading change reports no
                    // response; the send control is turned back on.
                    editTextContent.enableSend();
                }
            };
            // With no comment, the post targets this screen's item; with a comment, it becomes a
            // reply of type "comment" on that comment's id.
            if (comment == null) {
                actionController.addComment(getTargetType(), targetId, commentContent, listener);
            } else {
                actionController.addComment("comment", comment.getId(), commentContent, listener);
            }
        }
    }

    public boolean hideBottomList() {
        // Returns true when no menu was showing; otherwise it dismisses the menu with -1 and
        // returns false.
        boolean hidden = (bottomList == null || bottomList.getParent() == null);
        if (!hidden) {
            if (bottomList != null) {
                bottomList.dismissWithResult(-1);
            }
        }
        return hidden;
    }

    protected void updateCount(Object... args) {
        // The first argument sets the count only when it is an Integer; the input is reset either
        // way.
        if (args != null && args[0] instanceof Integer) {
            commentCount = (int) args[0];
            updateTitle(commentCount);
        }
        resetEditText();
    }

    protected void resetEditText() {
        editTextContent.reset();
    }

    protected void updateTitle(long commentCount) {
        if (isViewDestroyed()) {
            return;
        }
        // The title format depends on the type: the comment title for "comic", and the reply title
        // for any other type.
        if (TextUtils.equals(getTargetType(), "comic")) {
            title.setText(UIUtils.formatString(R.string.comment_title, commentCount));
        } else {
            title.setText(UIUtils.formatString(R.string.reply_tile, commentCount));
        }
    }

    protected void performMenuAction(final Comment comment, int action) {
        // Action 0 deletes one's own comment or reports anyone else's; every action, 0 or not, is
        // passed to the tracker.
        if (action == 0) {
            if (comment.isMySelf()) {
                actionController.deleteComment(comment.getId(), new IBaseListener<Integer, Object>() {
                    @Override
                    public void onSuccessWithArgs(Integer pages, Object result1, Object... extra1) {
                        if (getAdapter() != null) {
                            // The row is removed at the comment's stored position, and the count
                            // and title drop by one; nothing changes when there is no adapter.
                            getAdapter().removeItem(comment.getPosition(), comment.getPosition());
                            commentCount--;
                            updateTitle(commentCount);
                        }
                    }

                    @Override
                    public void onSuccess(Object result1) {

                    }
                });
            } else {
                actionController.reportComment("comment", comment.getId(), new IBaseListener<Integer, Object>() {
                    @Override
                    public void onSuccessWithArgs(Integer pages, Object result1, Object... extra1) {
                        if (!UIUtils.isActivityInvalid(getActivity())) {
                            UIUtils.showToast(getActivity(), UIUtils.getString(R.string.complain_success_toast));
                        }
                    }

                    @Override
                    public void onSuccess(Object result1) {

                    }
                });

            }
        }
        CommentTracker.trackCommentDelete(comment, action);

    }

    protected void updateEmptyView() {
        // The check runs 50 ms later and first makes sure the fragment is still valid; the empty
        // view shows only when the layout manager has no child views.
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UIUtils.isFragmentInvalid(CommentFragment.this)) {
                    return;
                }
                if (layoutManager != null) {
                    if (layoutManager.getChildCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 50);
    }

    private void notifyActivity(Comment result, String targetType) {
        // Only a "comic" screen forwards, and it forwards only replies, to
        // CommentActivity.showCommentReply.
        if (TextUtils.equals(getTargetType(), "comic")) {
            if (TextUtils.equals(targetType, "comment") && getActivity() instanceof CommentActivity) {
                ((CommentActivity) getActivity()).showCommentReply(result);
            }
        }
    }

    public abstract String getTargetType();

    public abstract CommentAdapter getAdapter();

    public abstract void insertComment(Comment result);

    public abstract String getLoginSource();
}
