/*
 * Receives the Pangle init result: success sets PangleInit.sdkReady, and failure clears
 * PangleInit.initialized so that PangleInit.init runs again on its next call.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public final class PangleInitCallback implements PAGSdk.PAGInitCallback {

    @Override public void success() {
        PangleInit.sdkReady = true;
        Log.i("PangleInit", "Pangle SDK initialized, version=" + PAGSdk.getSDKVersion());
    }

    @Override public void fail(int code, String msg) {
        // Allow a later init attempt after a failure
        PangleInit.initialized = false;
        Log.e("PangleInit", "Pangle init failed code=" + code + " msg=" + msg);
    }
}
