/*
 * Holds the signed-in user's profile as sent by the server, with id, gender code, ISO birthday
 * string, intro, phone, nickname, avatar URL and registration type, and can be written to and
 * rebuilt from a Parcel. Gender codes index the R.array.sex_type string array, which getGenderText
 * and toGender use to convert between codes and labels. The static isValid and the is-methods let
 * callers test the profile without knowing the raw codes.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.R;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

public class SignUser extends BaseModel implements Parcelable {

    @SerializedName("uid")
    private long id;
    private int gender;
    private String birthday;
    private String intro;
    private String phone;
    @SerializedName("nick_name")
    private String nickname;
    @SerializedName("avatar_url")
    private String avatar;
    @SerializedName("reg_type")
    private int regType;

    /**
     * Gender codes double as indexes into R.array.sex_type, so the array order has to line up with
     * these values.
     */
    public static final int GENDER_UNKOWN = 0;
    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 2;

    public static final int REG_TYPE_PHONE = 1;

    public SignUser() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getGenderText() {
        String[] sexTypes = UIUtils.getStringArray(R.array.sex_type);
        // Only a code above 0 and inside the array picks its own label; 0, negative codes and
        // codes past the array end all fall back to the label at index 0, so with a three-label
        // array a code of 5 gives the first label.
        if (gender > GENDER_UNKOWN && gender < sexTypes.length)
            return sexTypes[gender];
        return sexTypes[GENDER_UNKOWN];
    }

    public static int toGender(String genderText) {
        String[] sexTypes = UIUtils.getStringArray(R.array.sex_type);
        // Returns the index of the first label equal to the given text, and 0 when none matches,
        // so an unrecognised text maps to the unknown gender code.
        for (int i = 0; i < sexTypes.length; i++) {
            if (Utility.isEqual((Object) sexTypes[i], (Object) genderText))
                return i;
        }
        return 0;
    }

    public long getBirthDayInMills() {
        // A null or empty birthday gives 0 without calling the date parser; otherwise the ISO date
        // string is parsed by DateUtils.
        return TextUtils.isEmpty(birthday) ? 0 : DateUtils.parseIsoDate(birthday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, gender, birthday, intro, phone, nickname, avatar, regType, and the
        // Parcel constructor reads the same order; any change has to be made in both.
        dest.writeLong(id);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(intro);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(regType);
    }

    protected SignUser(Parcel in) {
        id = in.readLong();
        gender = in.readInt();
        birthday = in.readString();
        intro = in.readString();
        phone = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        regType = in.readInt();
    }

    @Override
    public String toString() {
        return toJSON();
    }

    public static final Creator<SignUser> CREATOR = new Creator<SignUser>() {
        @Override
        public SignUser createFromParcel(Parcel source) {
            return new SignUser(source);
        }

        @Override
        public SignUser[] newArray(int size) {
            return new SignUser[size];
        }
    };

    public boolean isFromPhone() {
        return regType == REG_TYPE_PHONE;
    }

    public boolean isBoy() {
        return gender == GENDER_BOY;
    }

    public boolean isGirl() {
        return gender == GENDER_GIRL;
    }

    public boolean isUnkownGender() {
        return gender == GENDER_UNKOWN;
    }

    public static boolean isValid(SignUser user) {
    	// A user counts as valid only when present and holding a positive id; the default id of 0
    	// fails.
    	return user != null && user.getId() > 0;
    }
}
