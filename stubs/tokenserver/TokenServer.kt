// Stand-in for the token server behind app/token/TwilioTokenApi.kt (a server that cannot be had
// here): a small local HTTP server answering GET /access-token with a fresh access token that the
// Twilio Voice stand-in accepts. The body is a JSON string literal, so the app's converter reads
// it as the token itself. The token is "<header>.<payload>." with base64url JSON parts, the payload
// holding "identity" (the "identity" query parameter, else a new one per request), "iat" and "exp"
// (epoch seconds, ttlSeconds apart).
// Run: java -cp <classes and kotlin-stdlib> tokenserver.TokenServerKt [port] — prints its base URL,
// to be given to the app as the system property token.server.url.
package tokenserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

fun start(port: Int = 0, ttlSeconds: Long = 3600): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/access-token") { exchange ->
        exchange.use {
            if (it.requestMethod != "GET") {
                it.sendResponseHeaders(405, -1)
            } else {
                val identity = query(it)["identity"] ?: ("user_" + UUID.randomUUID().toString().take(8))
                val body = "\"${accessToken(identity, ttlSeconds)}\"".toByteArray()
                it.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
    }
    server.start()
    return server
}

fun url(server: HttpServer): String = "http://127.0.0.1:${server.address.port}/"

private fun accessToken(identity: String, ttlSeconds: Long): String {
    val now = System.currentTimeMillis() / 1000
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val header = """{"alg":"none","typ":"JWT"}"""
    val payload = """{"identity":"${identity.replace("\\", "\\\\").replace("\"", "\\\"")}","iat":$now,"exp":${now + ttlSeconds}}"""
    return encoder.encodeToString(header.toByteArray()) + "." + encoder.encodeToString(payload.toByteArray()) + "."
}

private fun query(exchange: HttpExchange): Map<String, String> =
    exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
        val (key, value) = it.split('=', limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

fun main(args: Array<String>) {
    val server = start(args.firstOrNull()?.toInt() ?: 0)
    println(url(server))
}
