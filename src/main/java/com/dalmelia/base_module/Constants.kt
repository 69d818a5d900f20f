package com.dalmelia.base_module

/**
 * App-wide constants. The server and the object storage are read from the system properties
 * `accompany.server` and `accompany.storage`, which point at this machine: the tests and LaunchApp set
 * them to the in-process server replacement (stubs/server).
 */
object Constants {

    object API {
        val BASE_URL_PEIMI: String get() = System.getProperty("accompany.server", "http://127.0.0.1:8080/api/")
        const val WX_APP_ID = "wx-app-id"
        const val SINA_APP_ID = "sina-app-id"
        const val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
        const val SCOPE = "all"
        const val QQ_APP_ID = "qq-app-id"

        /* Object storage: the server replacement takes PUTs of object keys and serves them back. */
        val OSS_ENDPOINT: String get() = System.getProperty("accompany.storage", "http://localhost:8080")
        val OSS_BASE_URL_PATH: String get() = "$OSS_ENDPOINT/"
        const val OSS_ACCESS_KEY = "oss-access-key"
        const val OSS_ACCESS_SECRET = "oss-access-secret"
        const val OSS_BUCKET = "accompany"
        const val OSS_USER_IMG_PATH = "user/img/"
        const val OSS_USER_VIDEO_PATH = "user/video/"
        const val OSS_CIRCLE_IMG_PATH = "circle/img/"
        const val OSS_CIRCLE_VIDEO_PATH = "circle/video/"
        const val OSS_TASK_IMG_PATH = "task/img/"
        const val OSS_TASK_VIDEO_PATH = "task/video/"
    }

    object OK_HTTP {
        /** Connect timeout, in seconds. */
        const val TIMEOUT: Long = 15
    }

    object CODE {
        /** The server's success code (10002 answers a version check with a forced update). */
        const val SUCCESS = 10000
        /** Part of the message of a timed-out request. */
        const val TIMEOUT = "timeout"
    }
}
