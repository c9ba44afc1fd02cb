package com.app.core.data.network

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the HTTP client and Retrofit of the app's services. When the JVM system property
 * token.server.url is set, every request goes to that server (scheme, host and port) instead of
 * the one written in the request, so a local token server can stand in for the real one.
 */
object ApiConfig {
    const val TOKEN_SERVER_PROPERTY = "token.server.url"

    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        System.getProperty(TOKEN_SERVER_PROPERTY)?.let { server ->
            val target = HttpUrl.get(server)
            builder.addInterceptor { chain ->
                val request = chain.request()
                val url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
        return builder.build()
    }

    fun createRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
