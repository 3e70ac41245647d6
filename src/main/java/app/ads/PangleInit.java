/*
 * Starts the Pangle SDK once per process, using the app ID from remote config. Progress is tracked
 * in static flags that PangleInitCallback also updates.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;

/**
 * Thin bootstrapper for the Pangle (ByteDance) SDK.
 *
 * Safe no-op when no Pangle appId is configured in remote-config.
 */
public abstract class PangleInit {

    public static boolean initialized = false;
    public static boolean sdkReady     = false;

    public static void init(Context context) {
        if (initialized) return;

        String appId = RemoteConfigManager.getInstance(context)
                .getConfig().getAdIds().pangleAppId;

        if (appId == null || appId.isEmpty()) {
            Log.w("PangleInit", "No Pangle app ID in remote config — skipping init");
            return;
        }

        // The flag is set before PAGSdk.init rather than on success, so repeat calls return early
        // while an init is in flight. A missing app ID returns above without setting it, so a
        // later call can try again once the config has one.
        initialized = true;

        PAGSdk.init(context.getApplicationContext(),
                new PAGConfig.Builder()
                        .appId(appId)
                        .appIcon(R.mipmap.ic_launcher)
                        .debugLog(false)
                        .supportMultiProcess(false)
                        .build(),
                new PangleInitCallback());
    }

}
