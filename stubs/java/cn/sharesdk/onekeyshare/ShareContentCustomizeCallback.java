// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback (see
// cn.sharesdk.framework.Platform): lets the app rewrite the share for the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
