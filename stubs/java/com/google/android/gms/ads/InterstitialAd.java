/*
 * Stand-in for the ads SDK's full-screen ad (the SDK is an ad service and can't be had here): it
 * never loads, so isLoaded() stays false and the home screen opens its screens at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
