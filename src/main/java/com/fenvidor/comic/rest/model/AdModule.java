/*
 * Carries one advertisement: id, title, picture, a display window from start_time to end_time, and
 * a nested AdAction for what tapping it does. Both AdModule and AdAction are Parcelable. Each
 * writeToParcel and its matching Parcel constructor walk the fields in the same order, and each
 * CREATOR rebuilds an object through that constructor. AdAction also implements IAction, but only
 * its id, target id, action type and hybrid url come from data.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdModule extends BaseModel implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("pic")
    private String pic;
    @SerializedName("action_param")
    private AdAction actionParam;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private boolean formCache = false;
    

    public AdAction getActionParam() {
        return actionParam;
    }

    public void setActionParam(AdAction actionParam) {
        this.actionParam = actionParam;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFormCache() {
        return formCache;
    }

    public void setFormCache(boolean formCache) {
        this.formCache = formCache;
    }

    public static class AdAction extends BaseModel implements Parcelable, IAction {

        @SerializedName("id")
        private long id;
        @SerializedName("target_id")
        private long targetId;
        @SerializedName("action_type")
        private int actionType;
        @SerializedName("hybrid_url")
        private String hybridUrl;
        @SerializedName("target_web_url")
        private String targetWebUrl;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getActionType() {
            return actionType;
        }

        /**
         * Item type, action url and title are fixed at 0, null and null, so any IAction caller
         * reading them gets no ad-specific value.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String getActionUrl() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public long getTargetId() {
            return targetId;
        }

        @Override
        public String getHybridUrl() {
            // Prefers hybrid_url and falls back to target_web_url when hybrid_url is null or
            // empty. With an empty hybrid_url and no target_web_url, the result is null.
            return TextUtils.isEmpty(hybridUrl) ? targetWebUrl : hybridUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in AdAction(Parcel): two longs, an int,
            // then two strings. Reordering either side alone would shift every later value.
            dest.writeLong(this.id);
            dest.writeLong(this.targetId);
            dest.writeInt(this.actionType);
            dest.writeString(this.hybridUrl);
            dest.writeString(this.targetWebUrl);
        }

        public AdAction() {
        }

        protected AdAction(Parcel in) {
            this.id = in.readLong();
            this.targetId = in.readLong();
            this.actionType = in.readInt();
            this.hybridUrl = in.readString();
            this.targetWebUrl = in.readString();
        }

        public static final Creator<AdAction> CREATOR = new Creator<AdAction>() {
            @Override
            public AdAction createFromParcel(Parcel source) {
                return new AdAction(source);
            }

            @Override
            public AdAction[] newArray(int size) {
                return new AdAction[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        // actionParam is written as a nested Parcelable, which may be null, and read back below
        // with AdAction's class loader.
        dest.writeParcelable(this.actionParam, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // The boolean goes out as the byte 1 or 0 because the constructor restores it with
        // readByte() != 0.
        dest.writeByte(this.formCache ? (byte) 1 : (byte) 0);
    }

    public AdModule() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one must be added at the
     * same position in the other.
     */
    protected AdModule(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.pic = in.readString();
        this.actionParam = in.readParcelable(AdAction.class.getClassLoader());
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.formCache = in.readByte() != 0;
    }

    public static final Creator<AdModule> CREATOR = new Creator<AdModule>() {
        @Override
        public AdModule createFromParcel(Parcel source) {
            return new AdModule(source);
        }

        @Override
        public AdModule[] newArray(int size) {
            return new AdModule[size];
        }
    };
}
