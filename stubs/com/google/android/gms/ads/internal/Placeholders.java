// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that cannot be had
// here. The shared part of the stand-in: every load finishes on the main looper after a short
// delay (a blank ad unit id fails as an invalid request); a full-screen ad shows once, as a dialog
// with a Close button, reporting showed and impression, and dismissed when it is closed; a native
// ad is a plain placeholder.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.function.Consumer;

public final class Placeholders {

    private static final long DELAY_MS = 500;
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NOT_READY = 3;

    private Placeholders() {
    }

    public static void initialize(OnInitializationCompleteListener listener) {
        long started = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            long took = SystemClock.elapsedRealtime() - started;
            // This status has only toString; the real InitializationStatus also reports each
            // adapter's state through getAdapterStatusMap.
            InitializationStatus status = new InitializationStatus() {
                @Override
                public String toString() {
                    return "{ready: true, adapters: 0, took: " + took + " ms}";
                }
            };
            if (listener != null) listener.onInitializationComplete(status);
        }, DELAY_MS);
    }

    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                failed.accept(new LoadAdError(ERROR_INVALID_REQUEST, "Invalid request: no ad unit id", DOMAIN));
            } else {
                loaded.run();
            }
        }, DELAY_MS);
    }

    public static void show(Activity activity, String title, String adUnitId, boolean alreadyShown,
                            FullScreenContentCallback callback) {
        if (alreadyShown || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                String reason = alreadyShown ? "The ad has already been shown" : "The activity is finishing";
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_NOT_READY, reason, DOMAIN));
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Placeholder for ad unit " + adUnitId)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    if (callback != null) callback.onAdDismissedFullScreenContent();
                })
                .show();
        // Showed and impression are reported at once, inside show. The real SDK reports them
        // later, once its own full-screen ad activity has appeared.
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    public static NativeAd nativeAd(String adUnitId) {
        return new NativeAd() {
            private Image icon = new Image() {
                private final Drawable drawable = new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4));

                @Override
                public Drawable getDrawable() {
                    return drawable;
                }
            };

            @Override
            public String getHeadline() {
                return "Advertisement";
            }

            @Override
            public String getBody() {
                return "Placeholder for ad unit " + adUnitId;
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public Image getIcon() {
                return icon;
            }

            @Override
            public void destroy() {
                icon = null;
            }
        };
    }
}
