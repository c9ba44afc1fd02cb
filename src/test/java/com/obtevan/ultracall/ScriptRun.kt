package com.obtevan.ultracall

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The README's start command. It plays the host's part (the phone and its user) and no more:
 * Robolectric creates CallApplication from the manifest, this starts the manifest's launcher
 * activity, then each activity or service that the app starts, allows what the app asks
 * permission for, and plays the actions of the script file named by -Dscript, one a line:
 *   tap ID [TEXT] | longpress ID | touch ID FRACTION | type ID TEXT | back | key KEYCODE_NAME |
 *   wait MS | background | launch | start CLASS | push KEY=VALUE ... | notification TITLE | plug STATE
 * (background leaves the app for a second and comes back; # starts a comment).
 * After each action it prints the screen (activity, dialog, toast, notifications, audio, visible
 * texts and the ids that can be tapped) and saves a PNG screenshot in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScriptRun {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val shots = File("target/screens").apply { mkdirs() }
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        System.setProperty("token.server.url", TokenServers.url)
        // The phone creates the manifest's startup provider, which starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The phone's music stream starts halfway up, as the volume keys find it.
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        // The phone has an earpiece, so a call starts on it and the first Speaker tap turns the speaker on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        act(listOf("launch"))
        show(0, "start")
        val script = System.getProperty("script")?.let { File(it).readLines() }.orEmpty()
        script.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, line ->
            act(line.split(' ', limit = 3))
            show(i + 1, line)
        }
    }

    private fun act(words: List<String>) {
        // A person's taps come more than the app's double-click guard (500 ms of wall time) apart,
        // and that time passes on the main looper too.
        if (words[0] == "tap" || words[0] == "longpress") { Thread.sleep(600); act(listOf("wait", "600")) }
        when (words[0]) {
            "tap" -> find(words[1], words.getOrNull(2)).performClick()
            "longpress" -> find(words[1]).performLongClick()
            "touch" -> find(words[1]).let { view ->
                val y = view.height * words[2].toFloat()
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.width / 2f, y, 0))
            }
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
            "key" -> KeyEvent.keyCodeFromString(words[1]).let { code ->
                top().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                top().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            }
            "background" -> {
                activities.last().pause().stop()
                act(listOf("wait", "1000"))
                activities.last().restart().resume()
            }
            "wait" -> repeat((words[1].toLong() / 50).toInt()) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                settle()
            }
            // The user taps the app's icon: a closed app starts again, an open one is already in front.
            "launch" -> if (activities.isEmpty()) launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            "start" -> launch(Intent().setClassName(app, words[1]).takeIf { app.packageManager.resolveActivity(it, 0) != null }
                ?: error("${words[1]} is not in the manifest"))
            // Firebase delivers a data message to the manifest's messaging service.
            "push" -> Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName).let { push ->
                push.component = app.packageManager.resolveService(push, 0)!!.serviceInfo.let { ComponentName(it.packageName, it.name) }
                words.drop(1).flatMap { it.split(' ') }.forEach { push.putExtra(it.substringBefore('='), it.substringAfter('=')) }
                app.startService(push)
            }
            "notification" -> notifications().maxBy { it.`when` }.actions
                .first { it.title == words.drop(1).joinToString(" ") }.actionIntent.send()
            "plug" -> app.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", words[1].toInt()))
            else -> error("unknown action ${words[0]}")
        }
        settle()
    }

    /** Starts what the app asked for and finishes what it finished, until nothing changes. */
    private fun settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            shadowOf(app).nextStartedActivity?.let { launch(it); changed = true }
            shadowOf(app).nextStartedService?.let { startService(it); changed = true }
            activities.filter { it.get().isFinishing }.forEach { finished ->
                val wasTop = finished == activities.last()
                if (wasTop) finished.pause().stop() // the others were stopped when covered
                finished.destroy()
                activities.remove(finished)
                if (wasTop) activities.lastOrNull()?.restart()?.resume()
                changed = true
            }
        } while (changed)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        if (intent.component == null) return grant()
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // A singleTop activity already on top gets the intent instead of a new instance.
        val singleTop = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        if (singleTop && activities.lastOrNull()?.get()?.javaClass == type) { activities.last().newIntent(intent); return }
        activities.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        activities.lastOrNull()?.stop()
        activities += controller
    }

    /** The system's permission dialog, answered as the user allowing all. */
    private fun grant() {
        val request = shadowOf(top()).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    private fun top(): Activity = activities.last().get()

    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun window(): View = dialog()?.window?.decorView ?: top().window.decorView

    /** The view with that id, or with [text] the one of them that shows it (its own or its children's texts). */
    private fun find(idName: String, text: String? = null): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(idName, "id", "android")
        if (text != null) return (visible(window()) + visible(top().window.decorView))
            .firstOrNull { it.id == id && texts(it).any { shown -> text in shown } } ?: error("no view $idName showing $text")
        return window().findViewById(id) ?: top().window.decorView.findViewById(id)
            ?: error("no view $idName on screen")
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun show(step: Int, action: String) {
        println("== $step: $action")
        println("activity: ${activities.lastOrNull()?.get()?.javaClass?.simpleName ?: "none"}")
        dialog()?.let { println("dialog: ${texts(it.window!!.decorView)}") }
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: $it") }
        notifications().forEach { n ->
            println("notification: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)} ${n.actions.orEmpty().map { it.title }}")
        }
        app.getSystemService(AudioManager::class.java).let {
            println("audio: speaker ${if (it.isSpeakerphoneOn) "on" else "off"}, music volume ${it.getStreamVolume(AudioManager.STREAM_MUSIC)}")
        }
        if (activities.isEmpty()) return
        println("texts: ${texts(top().window.decorView)}")
        println("tap ids: ${ids(window())}")
        val root = window()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(shots, "%02d.png".format(step)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun visible(view: View): Sequence<View> = if (!view.isShown) emptySequence() else
        sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { visible(g.getChildAt(it)) } } ?: emptySequence())

    private fun texts(root: View) = visible(root).mapNotNull { (it as? TextView)?.text?.toString() }
        .filter { it.isNotBlank() }.toList()

    private fun ids(root: View) = visible(root).filter { it.isClickable && it.id != View.NO_ID }
        .map { app.resources.getResourceEntryName(it.id) }.toList()
}
