/*
 * Loads the guide screen's interest tags for a fragment and holds the selected and candidate lists
 * for later reads.
 */
package com.fenvidor.comic.controller;

import android.support.v4.app.Fragment;

import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.GuideTagResponse;

import java.util.List;

public class InterestLabelController {

    private Fragment fragment;
    private List<String> selectedTags;
    private List<String> candidateTags;
    public InterestLabelController(Fragment fragment) {
        this.fragment = fragment;
    }

    public void loadGuideTags() {
        APIRestClient.getInstance().loadGuideTags(new SimpleCallback<GuideTagResponse>(fragment.getActivity()) {
            @Override
            protected void onSuccess(GuideTagResponse data) {
                // A later successful load replaces both lists.
                selectedTags = data.getSelectedTags();
                candidateTags = data.getCandidateTags();
            }
        });
    }

    /**
     * Both lists stay null until a load succeeds.
     */
    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public List<String> getCandidateTags() {
        return candidateTags;
    }

    /**
     * After detach, loadGuideTags must not be called, since it dereferences the fragment to get
     * its activity.
     */
    public void detach() {
        fragment = null;
    }
}
