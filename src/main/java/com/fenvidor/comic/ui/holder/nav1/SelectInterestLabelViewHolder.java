/*
 * Binds a card that invites the user to choose interest labels and decides where a tap on it
 * leads. bindData stores the module and picks the title and hint from two conditions: whether an
 * account is logged in and whether the module already has selected labels. onClick either starts a
 * login or opens the label picker, seeded with copies of the module's selected and unselected
 * label lists.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.launch.LaunchSelectInterestLabel;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.ArrayList;

public class SelectInterestLabelViewHolder extends BaseNav1ViewHolder implements View.OnClickListener {
    private TextView title = findView(R.id.tv_title);
    private TextView hint = findView(R.id.tv_hint);
    /**
     * The module from the most recent bindData. onClick uses it to decide between login and the
     * picker.
     */
    private ActionModule module;

    public static SelectInterestLabelViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new SelectInterestLabelViewHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_select_interest_label));
    }

    public SelectInterestLabelViewHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);

        // Only the inner select-label layout is clickable, not the whole row.
        View layoutSelectLabel = findView(R.id.layout_select_label);
        layoutSelectLabel.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        module = adapter.getModule(position);
        // Without a module, the title and hint keep whatever they showed for the previous binding.
        if (module != null) {
            // A logged-in user's title is formatted with their nickname. The hint differs from the
            // logged-out case only when labels are already selected; with no selections, both
            // cases share the same unselected hint.
            if (KKAccountManager.getInstance().isLoggedIn()) {
                title.setText(UIUtils.formatString(R.string.label_title_login, new Object[]{KKAccountManager.getInstance().getNickname()}));
                if (Utility.isEmpty(module.getSelectedLabelList())) {
                    hint.setText(R.string.label_hint_unselected);
                } else {
                    hint.setText(R.string.label_hint_login_selected);
                }
            } else {
                title.setText(UIUtils.getString(R.string.label_title_un_login));
                if (Utility.isEmpty(module.getSelectedLabelList())) {
                    hint.setText(R.string.label_hint_unselected);
                } else {
                    hint.setText(R.string.label_hint_un_login_selected);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_label:
                // A logged-out user goes to login when the holder is unbound or already has
                // selected labels. A logged-out user with no selections goes straight to the
                // picker.
                if (!KKAccountManager.getInstance().isLoggedIn() && (module == null || !Utility.isEmpty(module.getSelectedLabelList()))) {
                    KKAccountManager.getInstance().startLoginWithPath(v.getContext(), "CarefullyChosen");
                } else if (module != null) {
                    // This branch dereferences module, so it only runs once the holder has been
                    // bound.
                    ArrayList selectedLabels = new ArrayList<>();
                    ArrayList excludedLabels = new ArrayList<>();
                    Utility.addAll(selectedLabels, module.getSelectedLabelList());
                    Utility.addAll(excludedLabels, module.getUnSelectedLabelList());
                    LaunchSelectInterestLabel.obtain()
                            .setSelectedLabels(selectedLabels)
                            .setExcludedLabels(excludedLabels)
                            .launch(itemView.getContext());
                }
                break;
            default:
                break;
        }
    }
}
