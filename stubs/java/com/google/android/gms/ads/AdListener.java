/*
 * Stand-in for the ads SDK's listener (the SDK is an ad service and can't be had here): the
 * screens override these, and the stand-in ad views never call them, since no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
