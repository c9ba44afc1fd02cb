package app.token

import j.b0.f_2
import j.b0.j_2

interface TwilioTokenApi {
    /**
     * Callers that pass no header map get the default Authorization entry.
     */
    @f_2("https://tokens.example/access-token")
    suspend fun getTwilioToken(
        @j_2 header: Map<String, String> = hashMapOf("Authorization" to "basic YOUR_BASIC_AUTH_CREDENTIALS")
    ): Any
}
