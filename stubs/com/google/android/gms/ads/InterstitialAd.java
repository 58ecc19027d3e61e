/* Stand-in for the ad service's full-screen ad: showing it only logs. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty, unlike the real class, which fetches an ad for show to display.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
