/*
 * A bottom picker overlay that is added to an activity's decor view, slides its item panel up and
 * dims the backdrop as it goes. setItems fills a vertical RecyclerView with labelled rows, each
 * carrying an integer tag. Tapping a row dismisses with that tag, and tapping the cancel view or
 * the overlay itself dismisses with -1. dismissWithResult slides the panel down, then reports the
 * result to the listener, hides the overlay and removes it from the decor view saved by show. show
 * must therefore run first for the removal to happen.
 */
package com.fenvidor.comic.features.comment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.ui.view.BaseFrameLayout;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

public class BottomListLayout extends BaseFrameLayout implements View.OnClickListener {
    public static final String TAG = BottomListLayout.class.getSimpleName();
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Backdrop whose black background alpha follows the panel's position.
     */
    @BindView(R.id.content_list)
    View content;
    /**
     * Panel that slides in from below and out again.
     */
    @BindView(R.id.items)
    View items;
    /**
     * Set by show. While it is null, removeFromParent does nothing.
     */
    private ViewGroup decorView;
    /**
     * Receives the tapped row's tag, or -1 for cancel and backdrop taps.
     */
    private OnViewClickListener<Integer> clickListener;

    public BottomListLayout(Context context) {
        this(context, null);
    }

    public BottomListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_list_layout;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, this);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        this.cancel.setOnClickListener(this);
        // The whole overlay is clickable, so a tap outside the panel dismisses with -1.
        this.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // 1 is LinearLayoutManager's vertical orientation.
        layoutManager.setOrientation(1);
        this.list.setLayoutManager(layoutManager);
    }

    public void setItems(List<BottomListLayout.ListItem> items) {
        // A new adapter is built on each call and keeps the given list, not a copy.
        BottomListLayout.ItemAdapter adapter = new BottomListLayout.ItemAdapter(items);
        this.list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        this.dismissWithResult(-1);
    }

    public void show(Activity parent) {
        if (!UIUtils.isActivityInvalid(parent)) {
            // The overlay goes on top of everything in the activity window.
            this.decorView = (ViewGroup) parent.getWindow().getDecorView();
            this.decorView.addView(this);
            // Fills the window, leaving a bottom margin the height of the navigation bar so the
            // panel sits above it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.bottomMargin = SysUtils.getNavigationBarHeight(this.getContext());
            this.setLayoutParams(layoutParams);
            // The panel starts one screen height below its resting place and ends at 0.
            ValueAnimator animator = ObjectAnimator.ofFloat(this.items, "translationY", new float[]{(float) Client.screenHeight, 0.0F});
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Alpha is measured against the screen height. With a height of 2000 and
                    // translationY 1000, the alpha is (2000 - 1000) * 102 / 2000 = 51.
                    int alpha = BottomListLayout.this.calculateAlpha(animation, Client.screenHeight);
                    BottomListLayout.this.content.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }
            });
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The overlay is made visible only when the slide starts.
                    BottomListLayout.this.setVisibility(VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            animator.start();
        }
    }

    public void dismissWithResult(final int selected) {
        // The slide-out distance is the panel's current height, which also scales the fading
        // alpha.
        int height = this.items.getHeight();
        ValueAnimator animator = ObjectAnimator.ofFloat(this.items, "translationY", new float[]{0.0F, (float) height});
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = BottomListLayout.this.calculateAlpha(animation, height);
                // Guards against the backdrop reference having been cleared while the animation
                // runs.
                if (content != null) {
                    content.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }

            }
        });
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener runs only after the slide-out ends, with the row's tag or -1.
                if (BottomListLayout.this.clickListener != null) {
                    BottomListLayout.this.clickListener.onViewClick(selected);
                }

                BottomListLayout.this.setVisibility(GONE);
                // Hidden first, then detached from the decor view saved by show.
                BottomListLayout.this.removeFromParent();
            }
        });
        animator.start();
    }

    /**
     * Maps translationY to an alpha from 102 at rest down to 0 at the full distance. For example,
     * with a height of 600 and translationY 150, the alpha is 450 * 102 / 600 = 76 in integer
     * division. A non-Float value or a height of 0 gives 102, which also avoids dividing by zero.
     */
    private int calculateAlpha(ValueAnimator animation, int height) {
        int alpha = 102;
        if (animation.getAnimatedValue("translationY") instanceof Float) {
            float translationY = ((Float) animation.getAnimatedValue("translationY")).floatValue();
            if (height > 0) {
                alpha = (height - (int) translationY) * 102 / height;
            }
        }

        return alpha;
    }

    public void setOnViewClickListener(OnViewClickListener<Integer> listener) {
        this.clickListener = listener;
    }

    private void removeFromParent() {
        if (this.decorView != null) {
            this.decorView.removeView(this);
        }

    }

    /**
     * One picker row: its label, its text colour and the integer tag that is reported on tap.
     */
    public static class ListItem implements Parcelable {
        public static final Creator<BottomListLayout.ListItem> CREATOR = new Creator<BottomListLayout.ListItem>() {
            @Override
            public BottomListLayout.ListItem createFromParcel(Parcel source) {
                return new BottomListLayout.ListItem(source);
            }

            @Override
            public BottomListLayout.ListItem[] newArray(int size) {
                return new BottomListLayout.ListItem[size];
            }
        };
        private String label;
        private int textColor;
        private int tag;

        public String getLabel() {
            return this.label;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public int getTag() {
            return this.tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the order the Parcel constructor reads: label, colour,
            // tag.
            dest.writeString(this.label);
            dest.writeInt(this.textColor);
            dest.writeInt(this.tag);
        }

        public ListItem() {
        }

        public ListItem(String label, int textColor, int tag) {
            this.label = label;
            this.textColor = textColor;
            this.tag = tag;
        }

        protected ListItem(Parcel in) {
            this.label = in.readString();
            this.textColor = in.readInt();
            this.tag = in.readInt();
        }
    }

    /**
     * An inner class, so its rows can call dismissWithResult on the enclosing layout.
     */
    public class ItemAdapter extends BaseRecyclerAdapter {
        private List<BottomListLayout.ListItem> listItems;

        public ItemAdapter(List<BottomListLayout.ListItem> items) {
            this.listItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_list_seleceted));
        }

        @Override
        public int getItemCount() {
            return Utility.size(this.listItems);
        }

        private BottomListLayout.ListItem getListItem(int position) {
            return Utility.getOrNull(this.listItems, position);
        }

        class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
            @BindView(R.id.line)
            View line;
            @BindView(R.id.text)
            TextView text;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.text.setOnClickListener(this);
            }

            @Override
            public void bindData(int position) {
                int size = ItemAdapter.this.getItemCount();
                // The first row has no divider above it, and every later row shows one.
                if (position == 0) {
                    this.line.setVisibility(View.GONE);
                } else {
                    this.line.setVisibility(View.VISIBLE);
                }

                // With 3 rows, row 0 gets the first-row style, row 1 the common style and row 2
                // the last-row style. A lone row gets the cancel style.
                if (size == 1) {
                    this.text.setBackgroundResource(R.drawable.selector_bottom_dialog_cancel);
                } else if (position == 0) {
                    this.text.setBackgroundResource(R.drawable.selector_bottom_dialog_first_line);
                } else if (position == size - 1) {
                    this.text.setBackgroundResource(R.drawable.selector_bottom_dialog_last_line);
                } else {
                    this.text.setBackgroundResource(R.drawable.selector_bottom_dialog_common);
                }

                BottomListLayout.ListItem listItem = ItemAdapter.this.getListItem(position);
                if (listItem != null) {
                    this.text.setText(listItem.getLabel());
                    this.text.setTextColor(listItem.getTextColor());
                    // The tag is stored on the text view so that onClick can read it back.
                    this.text.setTag(listItem.getTag());
                }

            }

            @Override
            public void onClick(View v) {
                v.getId();
                // Only an Integer tag dismisses the picker. Clicks on other views are ignored.
                if (v.getTag() instanceof Integer) {
                    BottomListLayout.this.dismissWithResult(((Integer) v.getTag()).intValue());
                }

            }
        }
    }
}
