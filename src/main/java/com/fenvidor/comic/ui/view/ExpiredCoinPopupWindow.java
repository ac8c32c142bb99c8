/*
 * Shows a full-width popup that slides a panel down over a fading cover and lists recommended
 * topics in a horizontal RecyclerView. The window's own animation is turned off, and
 * ObjectAnimators on the panel and the cover drive both entry and exit. dismiss() is overridden to
 * play the exit animation first and close the real window only when it ends, while dismissWindow()
 * closes at once. Tapping the cover or a topic row goes through the animated dismiss, and a row
 * tap also opens that topic through Router. Optional AnimatorListener objects receive start and
 * end callbacks for each direction.
 */
package com.fenvidor.comic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

public class ExpiredCoinPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView titleView;
    private RecyclerView topicList;
    private View slideLayout;
    private View coverLayout;
    private RecommendTopicAdapter adapter;

    private AnimatorListener showListener;
    private AnimatorListener dismissListener;

    public ExpiredCoinPopupWindow(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with no parent, so the root's layout attributes are not applied;
        // the window's width and height are set below instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_expired_coin, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        topicList = (RecyclerView) contentView.findViewById(R.id.rv_topic);
        slideLayout = contentView.findViewById(R.id.layout_content);
        coverLayout = contentView.findViewById(R.id.cover_layout);
        setupRecyclerView();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Style 0 turns off the window's built-in animation, so only the slide and fade below
        // play.
        setAnimationStyle(0);
        // The background drawable is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Taps on the cover go through the overridden dismiss, so the popup animates out.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setupRecyclerView() {
        adapter = new RecommendTopicAdapter();
        // Fits three images across after two 16dp margins and one 8dp gap. For example, a 1080px
        // screen at 3x density gives (1080 − 96 − 24) / 3 = 320px wide and 320 × 148 / 112 ≈ 422px
        // tall.
        int imageWidth = (int) (
                (SysUtils.getScreenWidth() - 2f * UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp) - UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp)) / 3);
        int imageHeight = (int) (imageWidth * 148f / 112f);
        adapter.setImageSize(imageWidth, imageHeight);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(LinearLayoutManager.HORIZONTAL);
        // Each item gets 4dp of left padding, and the divider size is 0.
        itemDecoration.setPadding(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp), 0, 0, 0);
        itemDecoration.setDividerSize(0);
        topicList.addItemDecoration(itemDecoration);
        topicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        topicList.setAdapter(adapter);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setTopics(List<Topic> topics) {
        adapter.setItems(topics);
        adapter.notifyDataSetChanged();
    }

    public void setShowListener(AnimatorListener listener) {
        showListener = listener;
    }

    public void setDismissListener(AnimatorListener listener) {
        dismissListener = listener;
    }


    /**
     * Makes the view visible before fading its alpha from 0 to 1 over 300ms. A null view is
     * ignored.
     */
    public static void fadeIn(final View view){
        if (view != null) {
            UIUtils.setVisibility(view, View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * Fades the alpha to 0 over 300ms and sets GONE only when the fade ends, so the view stays
     * visible while it fades.
     */
    public static void fadeOut(final View view){
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    UIUtils.setVisibility(view, View.GONE);
                }
            });
            animator.start();
        }
    }


    /**
     * After the window is shown, a hosting MainActivity is told to showTabTip(3), and then the
     * slide-in starts.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if(this.context instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) this.context;
            mainActivity.showTabTip(3);
        }
        showAnimation();
    }

    private void showAnimation() {
        // The panel starts one panel height above its resting place and slides to 0 in 300ms. The
        // height is read from the panel's current layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(slideLayout, "translationY", -(slideLayout.getHeight()), 0f);
        animator.setDuration(300);
        // The show listener gets onShow when the slide starts and onHide when it ends, and the
        // cover fades in alongside.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeIn(coverLayout);
                if (showListener != null) {
                    showListener.onShow(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showListener != null) {
                    showListener.onHide(animation);
                }
            }
        });
        animator.start();
    }

    private void hideAnimation() {
        // Mirrors the entry: slides the panel up by its height while the cover fades out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(slideLayout, "translationY", 0f, -(slideLayout.getHeight()));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeOut(coverLayout);
                if (dismissListener != null) {
                    dismissListener.onShow(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissListener != null) {
                    dismissListener.onHide(animation);
                }
                //动画结束后再真正关闭窗口
                ExpiredCoinPopupWindow.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Starts the exit animation instead of closing; the window is removed in the animator's end
     * callback.
     */
    @Override
    public void dismiss() {
        hideAnimation();
    }

    /**
     * Closes immediately, with no animation and no dismiss-listener callbacks.
     */
    public void dismissWindow() {
        super.dismiss();
    }

    /**
     * Both callbacks are empty, so callers override only the ones they need.
     */
    public static abstract class AnimatorListener {
        public void onShow(Animator animation) {

        }

        public void onHide(Animator animation) {

        }
    }

    /**
     * The adapter is an inner, non-static class, so its holders can read imageWidth and
     * imageHeight and use the popup's context and dismiss.
     */
    public class RecommendTopicAdapter extends BaseRecyclerAdapter<Topic> {
        private int imageWidth, imageHeight;

        /**
         * Must be called before rows are created, because each holder applies the size once in its
         * constructor.
         */
        public void setImageSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_expired_coin_recommend));
        }

        public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

            @BindView(R.id.image)
            SimpleDraweeView ivTopic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_reason)
            TextView tvReason;

            /**
             * Sizes the image to the computed width and height, and sets both texts to the same
             * width so the rows line up.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                UIUtils.setViewSize(ivTopic, imageWidth, imageHeight);
                UIUtils.setViewWidth(tvTitle, imageWidth);
                UIUtils.setViewWidth(tvReason, imageWidth);
            }

            @Override
            public void bindData(int position) {
                // A null item leaves whatever the row showed before.
                Topic topic = getItem(position);
                if (topic != null) {
                    tvTitle.setText(topic.getTitle());
                    tvReason.setText(topic.getRecommendText());
                    TreatedImageLoader.loadImage(itemView.getContext(), ivTopic, topic.getVerticalImageUrl());
                }
            }

            /**
             * Looks up the tapped row by adapter position, opens it with Router action type 3, and
             * then animates the popup away.
             */
            @Override
            public void onClick(View v) {
                Topic topic = getItem(getAdapterPosition());
                if (topic != null) {
                    Router.fromActionType(3)
                            .withObject(topic)
                            .launch(context);
                    dismiss();
                }
            }
        }
    }
}
