// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// the state of the SDK once initialized.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
