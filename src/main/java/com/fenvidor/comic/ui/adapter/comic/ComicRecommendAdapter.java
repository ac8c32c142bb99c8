/*
 * Shows a looping strip of recommended topics. getItemCount reports Integer.MAX_VALUE, and every
 * position is folded back onto the real list with a remainder, so scrolling appears endless. Each
 * RecommendItemHolder binds a cover image and a subscribe icon. Cover taps go to the item click
 * listener; subscribe taps go through WhenLoggedInTaskManager into toggleSubscribe, which drives a
 * SubscribeController and patches the Topic in place when it reports success. Cover taps and new
 * subscriptions send analytics through trackTopicClick, which takes its page context from the
 * ComicRecommendHolder given to the constructor.
 */
package com.fenvidor.comic.ui.adapter.comic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.holder.comic.ComicRecommendHolder;
import com.fenvidor.comic.ui.listener.OnItemClickListener;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.ComicPageModuleClickModel;

public class ComicRecommendAdapter extends BaseRecyclerAdapter<Topic> {

    /**
     * Copied into each click tracking event; it stays null if setModuleName is never called.
     */
    private String moduleName;
    /**
     * Outer holder whose response supplies the comic and topic ids for tracking; a null holder
     * turns tracking off.
     */
    private ComicRecommendHolder holder;
    private OnItemClickListener itemClickListener;
    /**
     * Called after both a successful subscribe and a successful unsubscribe, always through
     * onSubscribe, with the Topic already updated.
     */
    private OnSubscribeListener subscribeListener;

    public ComicRecommendAdapter(ComicRecommendHolder holder) {
        this.holder = holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOnSubscribeListener(OnSubscribeListener listener) {
        this.subscribeListener = listener;
    }

    @Override
    public int getItemCount() {
        // A practically unbounded count lets the list scroll forever; the real data is reached
        // only through getRealPosition.
        return Integer.MAX_VALUE;
    }

    /**
     * Maps an adapter position onto the backing list by remainder; with 5 topics, position 12 maps
     * to 2. The divisor is the list size, so this must only run while items is non-empty.
     */
    private int getRealPosition(int position) {
        return position % Utility.size(items);
    }

    /**
     * For callers that hold adapter positions rather than list indexes.
     */
    public Topic getLoopItem(int position) {
        return super.getItem(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendItemHolder(ViewHolderUtils.inflate(parent, R.layout.holder_recommend_item));
    }

    public class RecommendItemHolder extends BaseViewHolder implements View.OnClickListener {

        SimpleDraweeView coverImage;// 封面图
        ImageView subscribeButton;// 订阅按钮

        public RecommendItemHolder(View itemView) {
            super(itemView);

            coverImage = (SimpleDraweeView) findView(R.id.image);
            subscribeButton = (ImageView) findView(R.id.subscribe);

            coverImage.setOnClickListener(this);
            subscribeButton.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Positions are folded, so each recycled holder shows the topic at position modulo
            // list size; a null topic leaves the views as they were last bound.
            final Topic topic = getItem(getRealPosition(position));
            if (topic != null) {
                updateSubscribeIcon(topic);
                TreatedImageLoader.getInstance().loadImage(itemView.getContext(), coverImage, topic.getVerticalImageUrl());
            }
        }

        private void updateSubscribeIcon(Topic topic) {
            subscribeButton.setImageResource(topic.isFavourite() ? R.drawable.ic_comic_subscribed_big : R.drawable.ic_comic_subscribe_big);
        }

        @Override
        public void onClick(View view) {
            // Listeners and tracking receive this folded index, not the raw adapter position, so
            // callers can index items directly.
            int pos = getRealPosition(getAdapterPosition());
            final Topic topic = getItem(pos);
            if (topic == null) {
                return;
            }
            final int position = pos;

            switch (view.getId()) {
                case R.id.image:
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                    // Cover taps are tracked even when no click listener is set.
                    trackTopicClick(topic, position, "专题封面");
                    break;

                case R.id.subscribe:
                    // The toggle is wrapped in a task handed to WhenLoggedInTaskManager with the
                    // "ComicPage" source, so subscription changes go through its login handling
                    // instead of running straight from the click.
                    WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(itemView.getContext(), new WhenLoggedInTaskManager.Task() {
                        @Override
                        public void run() {
                            toggleSubscribe(topic, position);
                        }
                    }, "ComicPage");
                    break;
            }
        }

        private void toggleSubscribe(final Topic topic, final int position) {
            // The item view's context is cast to Activity, so this adapter must be inflated in an
            // Activity context. The callbacks change the shared Topic object, so other looping
            // positions showing the same topic pick up the change when they rebind.
            SubscribeController controller = new SubscribeController((Activity) itemView.getContext(), new SubscribeController.OnSubscribeListenerAdapter() {
                @Override
                public void onSubscribe(long topicId, boolean subscribed) {
                    // A failed subscribe leaves the count, the flag and the icon unchanged.
                    if (!subscribed) {
                        return;
                    }

                    // The local count is adjusted by one instead of being fetched again, and the
                    // icon is redrawn from the new favourite flag.
                    topic.setFavouriteCount(topic.getFavouriteCount() + 1);
                    topic.setFavourite(true);
                    refreshIcon();

                    if (subscribeListener != null) {
                        subscribeListener.onSubscribe(topic, position);
                    }
                }

                @Override
                public void onUnsubscribe(long topicId, boolean unsubscribed) {
                    if (!unsubscribed) {
                        return;
                    }

                    topic.setFavouriteCount(topic.getFavouriteCount() - 1);
                    topic.setFavourite(false);
                    refreshIcon();

                    if (subscribeListener != null) {
                        // Unsubscribes use the same onSubscribe callback; the listener can tell
                        // them apart by topic.isFavourite(), which is already false here.
                        subscribeListener.onSubscribe(topic, position);
                    }
                }

                private void refreshIcon() {
                    updateSubscribeIcon(topic);
                }
            });

            // The current favourite flag decides the direction; only the subscribe path records a
            // "收藏" tracking event.
            if (topic.isFavourite()) {
                controller.unsubscribe(topic);
            } else {
                controller.subscribeFromPageAndModule(topic, "ComicPage", "特型推荐模块");
                trackTopicClick(topic, position, "收藏");
            }
        }
    }

    /**
     * Builds a module-click event from the holder's response and the clicked topic, and does
     * nothing when the holder or its response is null. Position is 0-based, so topicLocation is
     * 1-based: the third topic reports 3.
     */
    private void trackTopicClick(Topic topic, int position, String buttonName) {
        if (holder == null) {
            return;
        }
        ComicRecommendResponse response = holder.getResponse();
        if (response == null) {
            return;
        }

        ComicPageModuleClickModel.create()
                .triggerPage("ComicPage")
                .moduleName(moduleName)
                .comicId(response.getComicId())
                .comicName(response.getComicName())
                .topicId(response.getTopicId())
                .topicName(response.getTopicName())
                .topicIdClk(topic.getId())
                .buttonName(buttonName)
                .topicLocation(position + 1)
                .track();
    }

    public interface OnSubscribeListener {
        void onSubscribe(Topic topic, int position);
    }

}
