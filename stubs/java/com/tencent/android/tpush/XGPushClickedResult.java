// Stand-in for Tencent XG push's XGPushClickedResult (com.tencent.android.tpush); see XGPushManager.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final String activity;

    public XGPushClickedResult(String title, String content, String customContent, String activity) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", activity=" + activity + "]";
    }
}
