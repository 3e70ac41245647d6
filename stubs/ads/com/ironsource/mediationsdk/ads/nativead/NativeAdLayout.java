// Stand-in for the ironSource / LevelPlay SDK (ads.nativead.NativeAdLayout): a plain FrameLayout;
// the asset setters and registration do nothing.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
    }
}
