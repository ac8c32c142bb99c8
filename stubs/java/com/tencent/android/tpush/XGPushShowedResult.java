// Stand-in for Tencent XG push's XGPushShowedResult (com.tencent.android.tpush); see XGPushManager.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final String activity;

    public XGPushShowedResult(String title, String content, String customContent, String activity) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", activity=" + activity + "]";
    }
}
