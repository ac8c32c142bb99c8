/*
 * Holds the tag choices for a guide screen: two lists of Tag objects from separate keys, plus
 * selected and candidate tags given as plain strings. The getters return the stored lists
 * themselves, and a list stays null when its key is absent from the response.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Tag;

import java.util.List;

public class GuideTagResponse extends BaseModel {

    @SerializedName(value = "male_tags")
    private List<Tag> maleTags;
    @SerializedName(value = "female_tags")
    private List<Tag> femaleTags;
    /**
     * Unlike the two lists above, these hold plain strings rather than Tag objects, so matching
     * them against Tag entries is left to the caller.
     */
    @SerializedName(value = "selected_tags")
    private List<String> selectedTags;
    @SerializedName(value = "candidate_tags")
    private List<String> candidateTags;

    public List<Tag> getMaleTags() {
        return maleTags;
    }

    public void setMaleTags(List<Tag> maleTags) {
        this.maleTags = maleTags;
    }

    public List<Tag> getFemaleTags() {
        return femaleTags;
    }

    public void setFemaleTags(List<Tag> femaleTags) {
        this.femaleTags = femaleTags;
    }

    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public void setCandidateTags(List<String> candidateTags) {
        this.candidateTags = candidateTags;
    }

    public List<String> getCandidateTags() {
        return candidateTags;
    }
}
