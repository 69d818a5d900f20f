/*
 * Builds one Retrofit service for AccompanyApi against Constants.API.BASE_URL_PEIMI and shares it
 * everywhere. The lazy property in ApiClient runs createService once. createService joins a
 * lenient Gson converter, an RxJava2 call adapter and the OkHttpClient from createHttpClient. That
 * client sets a connect timeout, connection retry and a cookie jar that files cookies by host in a
 * PersistentCookieStore.
 */
package com.dalmelia.accompany.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalmelia.accompany.config.api.AccompanyApi
import com.dalmelia.accompany.config.http.NoSSLv3Factory
import com.dalmelia.accompany.config.http.PersistentCookieStore
import com.dalmelia.base_module.Constants
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The service is built on first use (one Retrofit, Gson, OkHttpClient and cookie store) and then
 * shared; getApi(), getService() and instance return the same one.
 */
object ApiClient {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still build a single
     * service.
     */
    val api: AccompanyApi by lazy { createService(Constants.API.BASE_URL_PEIMI, AccompanyApi::class.java) }
    /**
     * The property's own getter already compiles to getApi(), so this function is renamed to api()
     * on the JVM to avoid a signature clash.
     */
    @JvmName("api") fun getApi() = api
    fun getService() = api
    val instance get() = api
}


private fun <S> createService(baseUrl: String, clazz: Class<S>): S {
    val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createHttpClient(OkHttpClient.Builder()))
            .build()
    return retrofit.create(clazz)
}

/**
 * Lenient mode lets Gson accept loosely formed JSON, such as single-quoted strings, instead of
 * failing the parse.
 */
private fun createGson(): Gson {
    return GsonBuilder()
            .setLenient()
            .create()
}

private fun createHttpClient(builder: OkHttpClient.Builder): OkHttpClient {

    builder.connectTimeout(Constants.OK_HTTP.TIMEOUT, TimeUnit.SECONDS)
    builder.sslSocketFactory(NoSSLv3Factory(), NoSSLv3Factory.trustManager)
    builder.cookieJar(object : CookieJar {

        private val cookieStore = PersistentCookieStore()

        override fun saveFromResponse(url: HttpUrl?, cookies: List<Cookie>?) {
            // Cookies are filed under the host alone, and each response replaces that host's whole
            // stored list.
            cookieStore.set(url!!.host(), cookies!!)
        }

        override fun loadForRequest(url: HttpUrl?): List<Cookie> {
            // A host with nothing stored yields an empty list, because OkHttp expects a non-null
            // list here.
            return cookieStore.get(url!!.host()) ?: emptyList()
        }
    })
    //错误重连
    builder.retryOnConnectionFailure(true)
    return builder.build()
}
