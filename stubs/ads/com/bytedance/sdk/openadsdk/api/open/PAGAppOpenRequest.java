// Stand-in for the Pangle SDK (api.open.PAGAppOpenRequest).
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    public void setTimeout(int timeout) {
    }
}
