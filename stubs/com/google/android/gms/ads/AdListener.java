// Stand-in for the ads SDK (com.google.android.gms.ads): hears the events of a full-screen ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The only callback in this stub; the SDK's class has others, such as onAdClosed.
     */
    public void onAdLoaded() {
    }
}
