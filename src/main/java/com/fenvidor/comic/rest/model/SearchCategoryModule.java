/*
 * Holds one category result for search: an id, a raw title, a display title and a topic holding a
 * list of comic hits, filled by Gson from the JSON keys named on its fields. It reports module
 * type 4 to the search list through SearchBaseModule, and isEmpty lets callers drop a module that
 * lacks the topic or either title. Both this class and the nested CategoryTopic can be written to
 * and rebuilt from a Parcel; the outer class writes the topic as a nested Parcelable, and the
 * topic writes its hits as one JSON string.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.Utility;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryModule extends SearchBaseModule implements Parcelable {

    private long id;
    private String title;

    @SerializedName("title_show")
    private String titleShow;

    @SerializedName("topic")
    private CategoryTopic categoryTopic;

    @Override
    public int getModuleType() {
        // Fixed type code for a category module; SearchComic returns 0 or 3, so this value keeps
        // category rows apart from comic rows.
        return 4;
    }

    public boolean isEmpty() {
        // A module counts as empty if any one of the three parts is missing; an empty string
        // counts the same as null for both titles, so a title of "" with a topic present still
        // yields true.
        return categoryTopic == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(titleShow);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(String titleShow) {
        this.titleShow = titleShow;
    }

    public CategoryTopic getCategory() {
        return categoryTopic;
    }

    public void setCategory(CategoryTopic category) {
        this.categoryTopic = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is long, string, string, Parcelable, and the Parcel constructor reads in
        // exactly that order; a new field has to go in at the same place in both.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleShow);
        dest.writeParcelable(this.categoryTopic, flags);
    }

    public SearchCategoryModule() {
    }

    protected SearchCategoryModule(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.titleShow = in.readString();
        // The class loader of CategoryTopic is passed so that the nested Parcelable can be found
        // and rebuilt through its own CREATOR.
        this.categoryTopic = in.readParcelable(CategoryTopic.class.getClassLoader());
    }

    public static final Creator<SearchCategoryModule> CREATOR = new Creator<SearchCategoryModule>() {
        @Override
        public SearchCategoryModule createFromParcel(Parcel source) {
            return new SearchCategoryModule(source);
        }

        @Override
        public SearchCategoryModule[] newArray(int size) {
            return new SearchCategoryModule[size];
        }
    };

    public static class CategoryTopic extends BaseModel implements Parcelable {
        @SerializedName("hits")
        private List<SearchComic> hits;

        public List<SearchComic> getHits() {
            return hits;
        }

        public void setHits(List<SearchComic> hits) {
            this.hits = hits;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The hits travel as JSON, as in SearchTopic, since SearchComic is not Parcelable. A
            // null hits list is written as "null"; the Parcel constructor below then keeps a fresh
            // empty list.
            dest.writeString(GsonUtils.toJson(this.hits));
        }

        public CategoryTopic() {
        }

        protected CategoryTopic(Parcel in) {
            this.hits = new ArrayList<SearchComic>();
            Utility.addAll(this.hits, GsonUtils.<List<SearchComic>>fromJson(in.readString(), new TypeToken<List<SearchComic>>() {
            }.getType()));
        }

        public static final Parcelable.Creator<CategoryTopic> CREATOR = new Parcelable.Creator<CategoryTopic>() {
            @Override
            public CategoryTopic createFromParcel(Parcel source) {
                return new CategoryTopic(source);
            }

            @Override
            public CategoryTopic[] newArray(int size) {
                return new CategoryTopic[size];
            }
        };
    }
}
