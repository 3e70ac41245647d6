// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener).
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
