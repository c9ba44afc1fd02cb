package com.obtevan.ultracall

/** One local token server stand-in (stubs/tokenserver) for the whole test run. */
object TokenServers {
    val url: String by lazy { tokenserver.url(tokenserver.start()) }
}
