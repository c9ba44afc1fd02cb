// Part of the Google Mobile Ads stand-in (an ad service that cannot be had here; ads load after a
// short delay on the main looper and show as plain placeholders, see internal/Placeholders.java):
// an error with its code, message and domain.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{code: " + code + ", message: " + message + ", domain: " + domain + "}";
    }
}
