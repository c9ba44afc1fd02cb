// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// loads native ads for one ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.internal.Placeholders;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Placeholders.load(adUnitId, () -> {
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(Placeholders.nativeAd(adUnitId));
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
