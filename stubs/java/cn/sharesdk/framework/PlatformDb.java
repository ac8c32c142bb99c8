// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (see Platform.java): the account of a
// platform. Nothing ever signs in on the stand-in, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token = "";
    private String userId = "";

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void removeAccount() {
        token = "";
        userId = "";
    }
}
