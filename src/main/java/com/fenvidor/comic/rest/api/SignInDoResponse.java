/*
 * Holds the result of a sign-in request as Gson reads it from the JSON keys named in the
 * annotations: the consecutive sign-in count, the bonus and gift bag earned, and a per-day list of
 * bonuses. The response and its nested per-day entry both implement Parcelable, so they can be
 * passed between Android components. Each one writes its ints, and then the day list, in a fixed
 * order that its Parcel constructor reads back in the same order. The three int constants are the
 * image types that a day entry picks from its status and gift bag.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;

import java.util.List;

public class SignInDoResponse extends BaseModel implements Parcelable {
    /**
     * Image-type codes returned by DayBonus.getShowImageType.
     */
    public static final int SIGNED = 0;
    public static final int UNSIGNED_COIN = 1;
    public static final int UNSIGNED_GIFT_BAG = 2;

    @SerializedName("consecutive_cnt")
    private int signCount;
    private int bonus;

    @SerializedName("gift_bag")
    private int giftBag;

    @SerializedName("day_bonus_list")
    private List<DayBonus> bonusList;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public List<DayBonus> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<DayBonus> bonusList) {
        this.bonusList = bonusList;
    }

    public int getGiftBag() {
        return giftBag;
    }

    public void setGiftBag(int giftBag) {
        this.giftBag = giftBag;
    }

    /**
     * Any positive bonus counts as a first sign-in, and zero or a negative value gives false.
     */
    public boolean isFirstSignIn() {
        return bonus > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signCount);
        dest.writeInt(this.bonus);
        dest.writeInt(this.giftBag);
        // writeTypedList writes a null marker for a null list, so createTypedArrayList gives back
        // null rather than an empty list.
        dest.writeTypedList(this.bonusList);
    }

    protected SignInDoResponse(Parcel in) {
        this.signCount = in.readInt();
        this.bonus = in.readInt();
        this.giftBag = in.readInt();
        this.bonusList = in.createTypedArrayList(DayBonus.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel, and it hands
     * the work to the protected constructor.
     */
    public static final Parcelable.Creator<SignInDoResponse> CREATOR = new Parcelable.Creator<SignInDoResponse>() {
        @Override
        public SignInDoResponse createFromParcel(Parcel source) {
            return new SignInDoResponse(source);
        }

        @Override
        public SignInDoResponse[] newArray(int size) {
            return new SignInDoResponse[size];
        }
    };

    public static class DayBonus implements Parcelable {
        @SerializedName("day_index")
        private int dayIndex;
        private int bonus;
        @SerializedName("gift_bag")
        private int giftBag;
        private int status;

        /**
         * Status 1 wins over everything, so a signed day shows SIGNED even if it carries a gift
         * bag. Otherwise a positive gift bag gives UNSIGNED_GIFT_BAG, and every other case falls
         * back to UNSIGNED_COIN. For example, status 0 with giftBag 2 gives UNSIGNED_GIFT_BAG,
         * which is 2.
         */
        public int getShowImageType() {
            int res = SignInDoResponse.UNSIGNED_COIN;
            if (status == 1) {
                res = SignInDoResponse.SIGNED;
            } else if (giftBag > 0) {
                res = SignInDoResponse.UNSIGNED_GIFT_BAG;
            }
            return res;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public void setDayIndex(int dayIndex) {
            this.dayIndex = dayIndex;
        }

        public int getBonus() {
            return bonus;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public int getGiftBag() {
            return giftBag;
        }

        public void setGiftBag(int giftBag) {
            this.giftBag = giftBag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.dayIndex);
            dest.writeInt(this.bonus);
            dest.writeInt(this.giftBag);
            dest.writeInt(this.status);
        }

        protected DayBonus(Parcel in) {
            this.dayIndex = in.readInt();
            this.bonus = in.readInt();
            this.giftBag = in.readInt();
            this.status = in.readInt();
        }

        public static final Creator<DayBonus> CREATOR = new Creator<DayBonus>() {
            @Override
            public DayBonus createFromParcel(Parcel source) {
                return new DayBonus(source);
            }

            @Override
            public DayBonus[] newArray(int size) {
                return new DayBonus[size];
            }
        };
    }
}
