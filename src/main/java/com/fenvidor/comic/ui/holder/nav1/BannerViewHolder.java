/*
 * Shows a module's banners as a paging carousel inside a list row, opens a banner's target on
 * click and reports an exposure event when a page is selected. bindData copies the module's
 * banners into one list that the carousel keeps across binds. The carousel is configured only on
 * the first bind and just refreshed afterwards. The module fetched in bindData is shared with the
 * click and page callbacks, which do nothing until it is set.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.nav1.Nav12Fragment;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.banner.BannerItemHolder;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.BannerExposureModel;
import com.fenvidor.library.ui.banner.CBViewHolderCreator;
import com.fenvidor.library.ui.banner.ConvenientBanner;
import com.fenvidor.library.ui.banner.Holder;
import com.fenvidor.library.ui.banner.OnItemClickListener;
import com.fenvidor.library.ui.banner.OnPageChangeListener;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseNav1ViewHolder implements OnItemClickListener,
        OnPageChangeListener {

    /**
     * This same list instance is handed to the carousel in setPages, so it is refilled in place
     * and never reassigned.
     */
    private List<Banner> banners = new ArrayList<>();
    private ActionModule module;
    private ConvenientBanner bannerView;

    //工厂方法创建ViewHolder
    public static BannerViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        View view = ViewHolderUtils.inflate(parent, R.layout.layout_banner);
        return new BannerViewHolder(adapter, view);
    }

    public BannerViewHolder(Nav1Adapter adapter, View view) {
        super(adapter, view);
        // The carousel is cast from the inflated layout, so R.id.banner must be a ConvenientBanner
        // or construction fails.
        bannerView = (ConvenientBanner) view.findViewById(R.id.banner);
    }

    @Override
    public void bindData(int position) {
        module = adapter.getModule(position);
        if (module != null) {
            if(Log.isEnabled()) {
                this.log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", module.getItemType(), ", title: ", module.getTitleSafely());
            }
            // Clearing and refilling the existing list keeps the carousel's reference valid.
            // Assigning a new list would leave the carousel showing the old banners after refresh.
            this.banners.clear();
            Utility.addAll(this.banners, module.getBanners());
            // A null pager adapter marks the first bind of this holder: pages, indicator
            // drawables, alignment, both listeners and auto-turning are set once. Every later bind
            // only calls refresh on the already refilled list.
            if (bannerView.getPagerAdapter() == null) {
                bannerView.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new BannerItemHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, banners).setPageIndicator(new int[]{R.drawable.bg_banner_indicator, R.drawable
                        .bg_banner_indicator_focus})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnPageChangeListener((OnPageChangeListener) this)
                        .setOnItemClickListener((OnItemClickListener) this).resumeTurning();
            } else {
                bannerView.refresh();
            }
        } else {
            if(Log.isEnabled()) {
                this.log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (module != null) {
            // getOrNull gives null when the position is outside the module's banner list, so a
            // click on a stale page is ignored.
            Banner banner = Utility.getOrNull(module.getBanners(), position);
            if (banner != null) {
                Router.fromActionType(banner.getActionType())
                        .withObject(banner.getValidRouterData())
                        .launch(itemView.getContext());
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exposure is reported only while Nav12Fragment.visible is set, the holder is attached
        // (adapter position is not NO_POSITION) and the row has been laid out (bottom is not 0).
        // Auto-turning of an off-screen or detached carousel is therefore not counted.
        if (Nav12Fragment.visible
                && getAdapterPosition() != RecyclerView.NO_POSITION
                && itemView.getBottom() != 0) {
            if (module != null) {
                // The position is also sent as the order number, so the first banner reports 0.
                Banner banner = Utility.getOrNull(module.getBanners(), position);
                if (banner != null) {
                    BannerExposureModel.create().triggerPage(
                            TrackRouterManger.getInstance().getPageById(10))
                            .contentName(banner.getTargetTitle()).triggerOrderNumber(position).track();
                }
            }
        }
    }
}
