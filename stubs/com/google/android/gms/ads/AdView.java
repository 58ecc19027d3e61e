/* Stand-in for the ad service's banner: a plain view whose ad loads once it is on screen. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports a load and never a failure, unlike the real AdView, which fetches over
        // the network.
        post(() -> listener.onAdLoaded());
    }
}
