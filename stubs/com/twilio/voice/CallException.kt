// Stand-in for Twilio Voice's errors (com.twilio.voice; see Voice.kt): a refused call or
// registration with its error code.
package com.twilio.voice

open class CallException(val errorCode: Int, message: String) : Exception(message)

class RegistrationException(errorCode: Int, message: String) : CallException(errorCode, message)
