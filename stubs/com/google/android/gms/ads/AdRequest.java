// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// the request for one ad.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
