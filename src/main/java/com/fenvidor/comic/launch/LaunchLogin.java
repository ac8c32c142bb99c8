/*
 * Parcelable request for the account screen. It carries an account, a password field, login
 * options, a login state and a retry count, and is built with create and chained setters. launch
 * hands the whole object to KKAccountActivity.start. writeToParcel and the parcel constructor must
 * keep the same field order.
 */
package com.fenvidor.comic.launch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.account.KKAccountActivity;

public class LaunchLogin extends LaunchParam implements Parcelable {
    private String account;
    private String password;
    private boolean autoLogin;
    private int loginType;
    private boolean forced;
    /**
     * 0 by default, which makes isLoggedOut true; 1 makes isLoggedIn true, and any other value
     * makes both false.
     */
    private int loginState = 0;
    private boolean agreed;
    private int retryCount;

    /**
     * Reads the eight fields in writeToParcel's order, reading booleans as bytes where any
     * non-zero value is true.
     */
    protected LaunchLogin(Parcel in) {
        this.account = in.readString();
        this.password = in.readString();
        this.autoLogin = in.readByte() != 0;
        this.loginType = in.readInt();
        this.forced = in.readByte() != 0;
        this.loginState = in.readInt();
        this.agreed = in.readByte() != 0;
        this.retryCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeByte((byte) (this.autoLogin ? 1 : 0));
        dest.writeInt(this.loginType);
        dest.writeByte((byte) (this.forced ? 1 : 0));
        dest.writeInt(this.loginState);
        dest.writeByte((byte) (this.agreed ? 1 : 0));
        dest.writeInt(this.retryCount);
    }

    public static LaunchLogin create() {
        return new LaunchLogin();
    }

    public static final Creator<LaunchLogin> CREATOR = new Creator<LaunchLogin>() {
        @Override
        public LaunchLogin createFromParcel(Parcel source) {
            return new LaunchLogin(source);
        }

        @Override
        public LaunchLogin[] newArray(int size) {
            return new LaunchLogin[size];
        }
    };

    /**
     * Private so instances come only from create or from a parcel.
     */
    private LaunchLogin() {
    }

    public String getPassword() {
        return password;
    }

    /**
     * The page that asked for the login, used in tracking; it travels in the password field.
     */
    public String getTriggerPage() {
        return password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isLoggedIn() {
        return loginState == 1;
    }

    public int getLoginState() {
        return loginState;
    }

    public boolean isLoggedOut() {
        return loginState == 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public LaunchLogin setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * Holds what getPassword and getTriggerPage both return, since both read this one field.
     */
    public LaunchLogin setPassword(String password) {
        this.password = password;
        return this;
    }

    public LaunchLogin setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    public LaunchLogin setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * The count is stored as given; nothing here increments or limits it.
     */
    public LaunchLogin setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public void launch(Context context) {
        // Unlike the other launchers, no intent is built here; KKAccountActivity.start receives
        // the context and this object.
        KKAccountActivity.start(context, this);
    }
}
