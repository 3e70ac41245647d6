// Stand-in for the Pangle SDK (api.interstitial.PAGInterstitialRequest).
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
