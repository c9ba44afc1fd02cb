// Stand-in for Firebase Cloud Messaging's RemoteMessage (Google's servers cannot be reached here):
// a push whose data map is the string values of the bundle it was delivered in.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    /** The sender, which FCM delivers under "from". */
    val from: String? = bundle.getString("from")

    val data: Map<String, String> =
        bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
