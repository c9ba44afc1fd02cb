// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// hears an AdLoader's failure.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
