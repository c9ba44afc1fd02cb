/*
 * A BaseState subclass that holds a TokenService and an AuthSession and declares no methods.
 */
package app.token

import app.ui.viewmodel.BaseState
import app.common.storage.AuthSession

class TokenServiceBase constructor(private val service: TokenService, private val kvManager: AuthSession) : BaseState()
