/*
 * Binds a nav1 module of up to four banner images plus a dismissible free-data prompt, and routes
 * a tap on any image to that banner's action. bindData first refreshes the prompt, then stores the
 * adapter's module for this position and fills the four images from its banner list. onClick reads
 * that stored module, so taps do nothing until the holder has been bound. The holder also listens
 * for free-auth grants and refreshes the prompt when one arrives, without waiting for a rebind.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.listener.OnGetFreeAuthListener;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.ClickFourModuleModel;
import com.fenvidor.library.util.log.Log;

import java.util.List;

/**
 * 四图
 */
public class QuadrupleViewHolder extends BaseNav1ViewHolder implements View.OnClickListener
        , OnGetFreeAuthListener {
    /**
     * Field initializers run after the super constructor returns, so findView can already search
     * the itemView set up by BaseNav1ViewHolder.
     */
    private SimpleDraweeView image1 = findView(R.id.image1);
    private SimpleDraweeView image2 = findView(R.id.image2);
    private SimpleDraweeView image3 = findView(R.id.image3);
    private SimpleDraweeView image4 = findView(R.id.image4);
    private TextView freeAuthPromptText = findView(R.id.tv_free_auth_prompt);
    private RelativeLayout freeAuthPromptLayout = findView(R.id.rl_free_auth_prompt);
    private ImageView freeAuthPromptIcon = findView(R.id.iv_free_auth_prompt);

    /**
     * The module from the most recent bindData. onClick and openBanner read it to find which
     * banner was tapped.
     */
    private ActionModule module;

    public static QuadrupleViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new QuadrupleViewHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_nav1_quadruple));
    }

    public QuadrupleViewHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        // Only the prompt's icon closes the prompt; the prompt text itself has no listener.
        freeAuthPromptIcon.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        // Runs before the module lookup, so the prompt is updated even when this position has no
        // module.
        showFreeAuthPrompt();
        module = adapter.getModule(position);
        if (module != null) {
            List<Banner> banners = module.getBanners();
            // If the banner list is null, the images keep whatever visibility and picture they had
            // from the holder's previous binding.
            if (banners != null) {
                // Banners are read by index with getOrNull, so a list shorter than four hides the
                // remaining images.
                Banner banner1 = Utility.getOrNull(banners, 0);
                // INVISIBLE keeps the slot's space, so the remaining images stay in their grid
                // positions.
                image1.setVisibility(banner1 == null ? View.INVISIBLE : View.VISIBLE);
                if (banner1 != null) {
                    TreatedImageLoader.loadImage(itemView.getContext(), image1, banner1.getPic());
                }
                Banner banner2 = Utility.getOrNull(banners, 1);
                image2.setVisibility(banner2 == null ? View.INVISIBLE : View.VISIBLE);
                if (banner2 != null) {
                    TreatedImageLoader.loadImage(itemView.getContext(), image2, banner2.getPic());
                }
                Banner banner3 = Utility.getOrNull(banners, 2);
                image3.setVisibility(banner3 == null ? View.INVISIBLE : View.VISIBLE);
                if (banner3 != null) {
                    TreatedImageLoader.loadImage(itemView.getContext(), image3, banner3.getPic());
                }
                Banner banner4 = Utility.getOrNull(banners, 3);
                image4.setVisibility(banner4 == null ? View.INVISIBLE : View.VISIBLE);
                if (banner4 != null) {
                    TreatedImageLoader.loadImage(itemView.getContext(), image4, banner4.getPic());
                }
            }

            // The debug log is built only when debug logging is on, which avoids building the
            // varargs array on every bind.
            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", module.getItemType(), ", title: ", module.getTitleSafely());
            }
        } else {
            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
        }
    }

    //显示免流提示文案
    private void showFreeAuthPrompt() {
        // When prompts are disabled, the layout's visibility is left unchanged rather than hidden.
        if (FreeAuthUtils.isPromptEnabled()) {
            FreeAuthResponse freeAuthResponse = FreeAuthUtils.getFreeAuth();
            // The prompt shows only when the free-auth response reports more than one day;
            // otherwise the whole prompt layout is removed with GONE.
            if (freeAuthResponse != null && freeAuthResponse.isMoreThanOneDay()) {
                freeAuthPromptText.setText(UIUtils.formatString(
                        R.string.free_auth_prompt_days, new Object[]{freeAuthResponse.getDays()}));
                // Styles characters 0 through 5 of the formatted text.
                UIUtils.styleText(freeAuthPromptText, 0, 5);
                freeAuthPromptLayout.setVisibility(View.VISIBLE);
            } else {
                freeAuthPromptLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch, including closing the prompt, depends on a bound module, so taps before
        // the first bindData are ignored.
        if (module != null) {
            switch (v.getId()) {
                case R.id.image1:
                    openBanner(0);
                    break;
                case R.id.image2:
                    openBanner(1);
                    break;
                case R.id.image3:
                    openBanner(2);
                    break;
                case R.id.image4:
                    openBanner(3);
                    break;
                // Hides the prompt at once and calls FreeAuthUtils.closePrompt, so later binds can
                // check whether the prompt is still enabled.
                case R.id.iv_free_auth_prompt:
                    freeAuthPromptLayout.setVisibility(View.GONE);
                    FreeAuthUtils.closePrompt();
                    break;
            }
        }
    }

    /**
     * Looks up the banner by index and ignores a tap on a slot that has no banner. It records the
     * click with the banner's target title against the tracker page registered under id 10, then
     * routes by the banner's action type and router data.
     */
    private void openBanner(int position) {
        List<Banner> banners = module.getBanners();
        Banner banner = Utility.getOrNull(banners, position);
        if (banner != null) {
            String event = banner.getTargetTitle();
            ClickFourModuleModel.create().triggerPage(TrackRouterManger.getInstance().getPageById(10)).iconName(event).track();
            Router.fromActionType(banner.getActionType())
                    .withObject(banner.getValidRouterData())
                    .launch(itemView.getContext());
        }
    }

    /**
     * Re-runs the prompt logic as soon as free auth is granted, so the prompt updates while the
     * row stays on screen.
     */
    @Override
    public void onFreeAuthGranted() {
        showFreeAuthPrompt();
    }
}
