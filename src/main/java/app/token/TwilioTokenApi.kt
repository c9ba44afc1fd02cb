/*
 * Retrofit declaration of a suspending GET that returns an untyped body. It sends the default
 * header map unless the caller supplies one.
 */
package app.token

import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface TwilioTokenApi {
    @GET("https://tokens.example/access-token")
    suspend fun getTwilioToken(
        @HeaderMap header: Map<String, String> = hashMapOf("Authorization" to "basic YOUR_BASIC_AUTH_CREDENTIALS")
    ): Any
}
