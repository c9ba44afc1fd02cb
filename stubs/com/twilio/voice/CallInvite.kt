// Stand-in for Twilio Voice's incoming call invites (com.twilio.voice; see Voice.kt for the push
// keys they are read from): Parcelable, so they travel in intents; an invite can be accepted.
package com.twilio.voice

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

class CallInvite internal constructor(val callSid: String, val from: String?, private val to: String?) : Parcelable {

    /** Answers the invite: the returned call connects on the main looper. */
    fun accept(context: Context, listener: Call.Listener): Call =
        Call(callSid, from, to, listener).also { it.answer() }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callSid)
        dest.writeString(from)
        dest.writeString(to)
    }

    companion object {
        @JvmField
        val CREATOR = creator { p -> CallInvite(p.readString()!!, p.readString(), p.readString()) }
    }
}

class CancelledCallInvite internal constructor(val callSid: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(callSid)

    companion object {
        @JvmField
        val CREATOR = creator { p -> CancelledCallInvite(p.readString()!!) }
    }
}

private inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = read(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
