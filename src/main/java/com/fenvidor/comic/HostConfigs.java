package com.fenvidor.comic;

import com.fenvidor.comic.util.NetworkUtils;

/**
 * Base URLs of the app's servers. They are all built from one setting, the system property
 * {@code comic.host} (for example {@code -Dcomic.host=http://localhost:8080/}), which points at
 * the server on this machine; without it the loopback default is used. Every API host is that
 * root, since each interface path already starts with its own prefix; the H5 pages are under
 * {@code h5/}. The staging switch ({@link NetworkUtils#staging}) reads {@code comic.staging.host}
 * when it is set and otherwise stays on the same host.
 */
public class HostConfigs {

    public static final String HOST_PROPERTY = "comic.host";

    public static final String STAGING_HOST_PROPERTY = "comic.staging.host";

    public static final String DEFAULT_HOST = "http://localhost:8080/";

    public static String host;

    public static String comicUrl;

    public static String accountUrl;

    public static String searchUrl;

    public static String dataUrl;

    public static String taskUrl;

    public static String operationUrl;

    public static String adUrl;

    public static String ugcUrl;

    public static String commonUrl;

    public static String abUrl;

    public static String payUrl;

    public static String h5Url;

    /** The upload host for the Qiniu SDK: the host's address and port, without scheme. */
    public static String uploadUrl;

    static {
        // Read once, when the class loads; setting the property later does not change any of these
        // fields.
        String product = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        // Without comic.staging.host the staging switch keeps the product host, so both modes can
        // point at one server.
        host = buildUrl(NetworkUtils.staging ? System.getProperty(STAGING_HOST_PROPERTY, product) : product);
        comicUrl = host;
        accountUrl = host;
        searchUrl = host;
        dataUrl = host;
        taskUrl = host;
        operationUrl = host;
        adUrl = host;
        ugcUrl = host;
        commonUrl = host;
        abUrl = host;
        payUrl = host;
        // Relies on host ending with "/", which buildUrl ensures.
        h5Url = host + "h5/";
        uploadUrl = host.replaceFirst("^https?://", "").replaceAll("/+$", "");
    }

    /**
     * A base URL as Retrofit needs it: trimmed and ending with "/".
     */
    public static String buildUrl(String url) {
        String result = url == null ? "" : url.trim();
        if (!result.endsWith("/")) {
            result = result + "/";
        }
        return result;
    }
}
