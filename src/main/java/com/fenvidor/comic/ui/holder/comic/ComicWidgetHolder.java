/*
 * Shows a row of tappable images under a comic detail page and scales each row to the screen
 * width. bindData asks getCurrentWidget which ComicWidget belongs to this adapter position, then
 * passes each WidgetItem to addWidgetImages. addWidgetImages sizes the images, creates the image
 * views and wires their clicks. A click either goes through handleSubscribeClick or flips the
 * image's selected state and launches a Router target. The selected flag on each WidgetImage is
 * stored in the model, so it survives rebinding and decides which of its two URLs is shown.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.ComicWidget;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.rest.model.WidgetImage;
import com.fenvidor.comic.rest.model.WidgetItem;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class ComicWidgetHolder extends BaseViewHolder {
    private static final String logTag = ComicWidgetHolder.class.getSimpleName();
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;

    /**
     * Supplies the detail list and the position lookups that getCurrentWidget needs, plus the
     * orientation used to pick placeholders.
     */
    private ComicDetailAdapter adapter;

    public static ComicWidgetHolder create(ComicDetailAdapter adapter, ViewGroup parent) {
        return new ComicWidgetHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_comic_widget));
    }

    public ComicWidgetHolder(ComicDetailAdapter adapter, View itemView) {
        super(itemView);
        // Binding must run before bindData touches layoutContainer, which stays null until it is
        // assigned here.
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
    }

    @Override
    public void bindData(int position) {
        // Holders are recycled, so views added for an earlier position are cleared before this
        // position is built; if no widget is found, the container stays empty.
        layoutContainer.removeAllViews();
        ComicWidget comicWidget = getCurrentWidget();
        if (Log.isDebugEnabled()) {
            Log.debug(logTag, comicWidget);
        }
        if (comicWidget != null) {
            List<WidgetItem> comicWidgets = comicWidget.getComicWidgets();
            int size = Utility.size(comicWidgets);
            // With several items each gets its own horizontal row stacked vertically; a single
            // item is laid straight into the container as one horizontal row.
            if (size > 1) {
                layoutContainer.setOrientation(LinearLayout.VERTICAL);
                LinearLayout horLayout;
                WidgetItem widgetItem;
                for (int i = 0; i < size; i++) {
                    // A null item still adds an empty row, because addWidgetImages returns at once
                    // for null.
                    widgetItem = Utility.getOrNull(comicWidgets, i);
                    horLayout = new LinearLayout(itemView.getContext());
                    horLayout.setOrientation(LinearLayout.HORIZONTAL);
                    addWidgetImages(itemView.getContext(), horLayout, widgetItem);
                    horLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layoutContainer.addView(horLayout);
                }
            } else {
                layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
                addWidgetImages(itemView.getContext(), layoutContainer, Utility.getFirst(comicWidgets));
            }
        }
    }

    /**
     * Finds this position's widget from the owning ComicDetail's widget list. Each widget's index
     * is counted as if earlier widgets took no rows, so every earlier non-null widget moves the
     * target down by one.
     */
    private ComicWidget getCurrentWidget() {
        int pos = getAdapterPosition();
        ComicDetail comicDetail = Utility.getOrNull(adapter.getDetails(), adapter.findDetailIndex(pos));
        if (comicDetail == null) {
            return null;
        }
        ComicDetailResponse detailResponse = comicDetail.getDetailResponse();
        if (detailResponse == null) {
            return null;
        }
        // Offset of this row from the first position of its comic in the adapter.
        int offset = pos - adapter.findDetailPosition(comicDetail.getComicId());
        List<ComicWidget> widgets = detailResponse.getWidgets();
        if (!Utility.isEmpty(widgets)) {
            ComicWidget result = null;
            int alreadyFilled = 0;
            for (ComicWidget widget : widgets) {
                if (widget != null) {
                    // A widget index above the raw adapter position ends the search with no
                    // widget.
                    if (pos < widget.getIndex()) {
                        return null;
                    }
                    // Example: the detail starts at position 10 and the widget indexes are 2 and
                    // 5. Position 16 gives offset 6; index 2 does not match 6, so alreadyFilled
                    // becomes 1, and index 5 matches 6 - 1.
                    if (widget.getIndex() == offset - alreadyFilled) {
                        result = widget;
                        break;
                    }
                    alreadyFilled++;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Scales all images in one item by a single factor so their widths add up to the screen width.
     * It writes the scaled size back into each WidgetImage, and the views then read that size.
     */
    private void addWidgetImages(Context context, LinearLayout container, WidgetItem widgetItem) {
        if (widgetItem == null) {
            return;
        }
        List<WidgetImage> images = widgetItem.getImages();
        if (Utility.isEmpty(images)) {
            return;
        }
        int width = SysUtils.getScreenWidth();
        int height = 0;
        int totalWidth = 0;
        // Takes the height of the first non-null image that has a non-zero height; the whole row
        // uses it after scaling.
        int heightMatchWidth = 0;
        for (WidgetImage image : images) {
            if (image == null) {
                continue;
            }
            totalWidth += image.getWidth();
            if (heightMatchWidth == 0) {//Note: 第一个进入的可能height没有值
                heightMatchWidth = image.getHeight();
            }
        }
        // Stops before the division below when no image has a width or height, so nothing is
        // added.
        if (totalWidth == 0 || heightMatchWidth == 0) {
            return;
        }
        // Example: a 1080 px screen with widths 300 and 600 gives percent 1.2, so a first height
        // of 200 becomes 240.
        float percent = width * 1.0f / totalWidth;
        height = (int) (heightMatchWidth * percent);
        int size = images.size();
        int lastTotalWidth = 0;
        for (int i = 0; i < size; i++) {
            WidgetImage image = images.get(i);
            if (image == null) {
                continue;
            }
            int imageWidth = image.getWidth();
            if (imageWidth == 0) {
                continue;
            }
            if (i == size - 1) { //截断最后一个，防止像素误差
                // Continuing the example, the first image gets 360, so the last gets 1080 - 360 =
                // 720, and the row fills the screen exactly even when rounding down is lossy.
                image.setWidth(width - lastTotalWidth);
            } else {
                int widthMatchWidth = (int) (imageWidth * percent);
                lastTotalWidth += widthMatchWidth;
                image.setWidth(widthMatchWidth);
            }
            image.setHeight(height);
            if (Log.isDebugEnabled()) {
                Log.debug(logTag, "index : ", i, " width :", image.getWidth(), " height : ", image.getHeight());
            }
        }

        for (final WidgetImage image : images) {
            if (image == null) {
                continue;
            }
            final SimpleDraweeView imageView = new SimpleDraweeView(context);
            // The view size comes from the scaled values written above; FIT_XY stretches the
            // bitmap to that size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(image.getWidth(), image.getHeight());
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(0).build();
            imageView.setHierarchy(hierarchy);
            container.addView(imageView);
            // Loads the URL for the current selected state and prefetches the other one, so a tap
            // can switch images with little delay.
            ComicDetailImageUtils.loadOrFetchImage(
                    this.itemView.getContext(),
                    image.convert2ComicImage(image.isSelected()),
                    imageView,
                    adapter.isVertical() ? R.drawable.placeholder_192_192_gray : R.drawable.placeholder_192_192_black,
                    null);
            ComicDetailImageUtils.prefetchImage(image.convert2ComicImage(!image.isSelected()));
            imageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    final WidgetImage.ActionType type = image.getActionType();
                    if (type == null) {
                        return;
                    }
                    if (type.getActionType() == 14) { // 关注
                        handleSubscribeClick(context, imageView, image, type.getTargetId());
                    } else {
                        // The flag is flipped before loading, so the image loaded here is the one
                        // for the new state.
                        image.setSelected(!image.isSelected());
                        ImageLoadManager.getInstance().loadImage(imageView, image.isSelected() ? image.getSelectedUrl() : image.getUrl());
                        Router
                                .fromActionType(type.getActionType())
                                .withObject(type)
                                .launch(context);
                    }
                }
            });
        }
    }

    /**
     * Signed-out users are sent to login instead. Otherwise the subscription is toggled for the
     * topic. The image changes only when the controller reports success for this topic id, so a
     * request that fails leaves it as it was.
     */
    private void handleSubscribeClick(Context context, final SimpleDraweeView imageView, final WidgetImage image, final long topicId) {
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().startLoginWithPath(context, "ComicPage");
        } else {
            // SubscribeController needs an Activity, so any other Context makes the tap do
            // nothing.
            if (context instanceof Activity) {
                //关注，取消关注
                Topic topic = new Topic();
                topic.setId(topicId);
                SubscribeController subscribeController = new SubscribeController(
                        (Activity) context,
                        new SubscribeController.OnSubscribeListenerAdapter() {
                            @Override
                            public void onSubscribe(long targetId, boolean isForced) {
                                // Callbacks for any other target id are ignored, so only this
                                // topic's image changes.
                                if (topicId == targetId) {
                                    image.setSelected(true);
                                    ImageLoadManager.getInstance().loadImage(imageView, image.getSelectedUrl());
                                }
                            }

                            @Override
                            public void onUnsubscribe(long targetId, boolean isForced) {
                                if (topicId == targetId) {
                                    image.setSelected(false);
                                    ImageLoadManager.getInstance().loadImage(imageView, image.getUrl());
                                }
                            }
                        }
                );
                // The current selected state decides the direction: unselected subscribes,
                // selected unsubscribes.
                if (!image.isSelected()) {
                    subscribeController.subscribe(topic, false);
                } else {
                    subscribeController.unsubscribe(topic);
                }
            }
        }
    }
}
