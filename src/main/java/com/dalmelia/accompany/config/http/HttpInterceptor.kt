/*
 * Logs, at error level, each request URL before passing the request on. After the response comes
 * back, it logs up to 1 MiB of the response body. peekBody reads a copy, so the body stays
 * readable for later consumers.
 */
package com.dalmelia.accompany.config.http

import com.orhanobut.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HttpInterceptor : Interceptor {


    companion object {

        val TAG = "OkHttp"
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        Logger.e("========================\n" + "request Url : " + request.url() + "\n" + "------------------------")


        val response = chain.proceed(request)

        Logger.e("------------------------\n" + "response : " + response.peekBody(1024 * 1024.toLong()).string() + "\n========================")


        return response


    }


}
