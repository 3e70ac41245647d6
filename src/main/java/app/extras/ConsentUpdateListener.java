/*
 * Continues the splash screen's consent flow once consent information has been updated. It builds
 * one ConsentResultCallback holding the consent information, preferences and a
 * DispatchingCallback. If the consent SDK already allows ad requests, it reports straight to that
 * callback. Otherwise it calls into the consent SDK and passes zzbo (with the activity) and zzbp,
 * both wrapping the same callback, to the zzb call.
 */
package app.extras;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alvivex.itis.ui.SplashActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzbp;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzcz;
import com.google.android.gms.internal.consent_sdk.zzj;

import app.consent.ConsentInfoSuccessListener;

public final class ConsentUpdateListener implements ConsentInfoSuccessListener {
    public final zzj consentInformation;
    public final Activity activity;
    public final SharedPreferences prefs;
    public final inputconnection.DispatchingCallback callback;

    public ConsentUpdateListener(SplashActivity activity, zzj consentInformation, SharedPreferences prefs, inputconnection.DispatchingCallback callback) {
        this.activity = activity;
        this.consentInformation = consentInformation;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Activity activity = this.activity;
        // One listener instance serves the immediate path and both SDK wrappers, so consent is
        // recorded the same way whichever path finishes.
        ConsentResultCallback listener = new ConsentResultCallback(this.consentInformation, this.prefs, this.callback);
        zza consentSdk = zza.zza(activity);
        // Bila iklan sudah boleh diminta, formulir persetujuan tidak perlu dimuat.
        if (consentSdk.zzb().canRequestAds()) {
            // Null means no form error, so the callback just records the current consent state.
            listener.onConsentResult(null);
            return;
        }
        consentSdk.zzd().zzc();
        zzbq formSource = consentSdk.zzc();
        zzcz.zza();
        formSource.zzb(new zzbo(activity, listener), new zzbp(listener), true);
    }
}
