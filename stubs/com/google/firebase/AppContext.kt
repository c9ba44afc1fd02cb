// Part of the Firebase stand-ins (Google's servers cannot be reached here): the running application,
// whose files the Analytics, Messaging and Firestore stand-ins use, looked up on each use as the
// real SDK's entry points take no context (FirebaseMessaging, FirebaseFirestore) or are cached.
package com.google.firebase

import android.annotation.SuppressLint
import android.content.Context

/** The running application, as the framework's ActivityThread holds it. */
@SuppressLint("PrivateApi")
internal fun applicationContext(): Context =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        ?: throw IllegalStateException("Firebase is used before the application started")
