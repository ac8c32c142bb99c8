// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (MobTech ShareSDK): the SDK is not served by
// any registry this project can reach, and its share and sign-in services are outside services. This
// plain stand-in has no client apps behind it: sign-in (showUser/authorize) answers through the
// app's listener that authorisation did not happen (onError); a share is reported to the app's
// listener as completed.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** Whether the platform's own client app is installed: never, on this stand-in. */
    public boolean isClientValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but changes nothing here. In ShareSDK it makes sign-in go through the web
     * rather than the client app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * The cookie flag is ignored here.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Returns the link as it is: there is no short-link service behind the stand-in. */
    public String getShortLintk(String url, boolean isWeb) {
        return url;
    }

    /** Asks for the signed-in user's profile, which needs authorisation: it does not happen here. */
    public void showUser(String account) {
        notAuthorized(ACTION_USER_INFOR);
    }

    public void authorize() {
        notAuthorized(ACTION_AUTHORIZING);
    }

    private void notAuthorized(int action) {
        if (listener != null) {
            listener.onError(this, action,
                    new IllegalStateException(getName() + ": third-party sign-in is not available on this device"));
        }
    }

    /** Shows what was shared, as the platform's app would, and reports the share as completed. */
    public void share(ShareParams params) {
        System.out.println("[share] " + getName() + ": " + params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    /** What is shared: the setters the app fills per platform. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
