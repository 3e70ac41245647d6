// Stand-in for the Pangle SDK (api.nativeAd.PAGNativeRequest).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
