// Stand-in for Firebase Cloud Messaging (Google's servers cannot be reached here): the token is a
// per-install random id kept in the app's files (fcm_token). When it is first made, the app's
// messaging service (declared with the MESSAGING_EVENT action) is started to hear onNewToken.
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.applicationContext
import java.io.File
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** Completes on the main looper with the install's token, making it on first use. */
    val token: Task<String>
        get() {
            val source = TaskCompletionSource<String>()
            Handler(Looper.getMainLooper()).post {
                try {
                    source.setResult(readOrCreateToken())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            return source.task
        }

    @Synchronized
    private fun readOrCreateToken(): String {
        val context = applicationContext()
        val file = File(context.filesDir, "fcm_token")
        if (file.exists()) return file.readText()
        val token = UUID.randomUUID().toString().replace("-", "") +
            ":" + UUID.randomUUID().toString().replace("-", "")
        file.writeText(token)
        notifyNewToken(context, token)
        return token
    }

    private fun notifyNewToken(context: Context, token: String) {
        val query = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.packageName)
        val service = context.packageManager.queryIntentServices(query, 0).firstOrNull()?.serviceInfo ?: return
        context.startService(
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).setClassName(service.packageName, service.name)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token)
        )
    }

    companion object {
        @Volatile
        private var instance: FirebaseMessaging? = null

        @JvmStatic
        fun getInstance(): FirebaseMessaging =
            instance ?: synchronized(this) {
                instance ?: FirebaseMessaging().also { instance = it }
            }
    }
}
