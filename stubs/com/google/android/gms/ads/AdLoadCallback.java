// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// hears a full-screen ad load finish.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
