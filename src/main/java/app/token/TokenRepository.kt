/*
 * Repository whose one suspending call fetches a Twilio token through TwilioTokenApi.
 */
package app.token

import app.ui.viewmodel.BaseState
import app.common.storage.AuthSession

class TokenRepository constructor(private val service: TwilioTokenApi, private val kvManager: AuthSession) : BaseState() {
    suspend fun fetchTwilioToken() = service.getTwilioToken()
}
