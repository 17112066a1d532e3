// Stand-in for the Google Mobile Ads listener: the ad stand-in never fills an ad, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
