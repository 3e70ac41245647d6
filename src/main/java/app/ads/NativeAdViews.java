/*
 * Builds the plain view that the AdMob, Meta and Pangle native ad listeners place in a native ad
 * slot: a vertical column of headline, body and call-to-action, each showing the ad's text when
 * the ad supplies one.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NativeAdViews {
    public final LinearLayout column;
    public final TextView headline;
    public final TextView body;
    public final Button callToAction;

    public NativeAdViews(Context context, String headlineText, String bodyText, String ctaText) {
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        callToAction = new Button(context);
        if (headlineText != null) headline.setText(headlineText);
        if (bodyText != null) body.setText(bodyText);
        if (ctaText != null) callToAction.setText(ctaText);
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
    }

    /** Replaces the slot's content with the ad view and shows the slot. */
    public static void place(ViewGroup container, View adView) {
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
