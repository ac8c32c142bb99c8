// Stand-in for OPPO ColorOS push's SubscribeResult (com.coloros.mcssdk); see PushManager.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private String subscribeId;
    private String content;

    public String getSubscribeId() {
        return subscribeId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SubscribeResult{subscribeId=" + subscribeId + ", content=" + content + "}";
    }
}
