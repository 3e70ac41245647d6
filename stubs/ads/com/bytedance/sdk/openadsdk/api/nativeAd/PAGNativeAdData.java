// Stand-in for the Pangle SDK (api.nativeAd.PAGNativeAdData): empty assets.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getButtonText() {
        return null;
    }
}
