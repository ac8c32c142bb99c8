/*
 * Holds the push service credentials and two integer type values as static fields, set once when
 * the class loads.
 */
package com.fenvidor.comic.push.entity;

import com.fenvidor.comic.util.NetworkUtils;

public final class PushConfig {

    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String channelId;
    public static int firstType = 3;
    public static int secondType = 4;

    static {
        // NetworkUtils.useTestServer is read only here, at class initialization, so changing it
        // later does not change these values.
        if(NetworkUtils.useTestServer){
            appId = "YOUR_APP_ID";
            appKey = "YOUR_APP_KEY";
            channelId = "YOUR_CHANNEL_ID";
            appSecret = "YOUR_APP_SECRET";
        }else{
            appId = "YOUR_APP_ID";
            appKey = "YOUR_APP_KEY";
            channelId = "YOUR_CHANNEL_ID";
            appSecret = "YOUR_APP_SECRET";
        }
    }


}
