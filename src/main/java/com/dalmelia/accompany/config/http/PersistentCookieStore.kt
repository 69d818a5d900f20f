/*
 * Keeps cookies per host in a HashMap and mirrors them to DataManager as a string set. Each string
 * is a Java-serialized SerializableCookie in Base64. set writes both layers. get reads memory
 * first and falls back to DataManager when the cached list is missing or empty, refilling the
 * cache from it. remove and clear act on both layers.
 */
package com.dalmelia.accompany.config.http

import android.util.Base64
import com.dalmelia.base_module.utils.DataManager
import okhttp3.Cookie
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class PersistentCookieStore {
    private val cache: HashMap<String, List<Cookie>>


    init {
        cache = HashMap<String, List<Cookie>>()
    }

    operator fun set(host: String, cookies: List<Cookie>) {
        cache.put(host, cookies)

        // A HashSet drops identical encodings and keeps no order, so cookies read back may come
        // out in a different order.
        val strCookies = HashSet<String>()
        for (cookie in cookies) {
            strCookies.add(encodeBase64(cookie))
        }

        // If encoding throws midway, the memory cache has already been replaced but DataManager
        // keeps the older set.
        DataManager.put(host, strCookies)
    }

    operator fun get(host: String): List<Cookie>? {
        var cookies: List<Cookie>? = cache[host]

        // An empty cached list is treated like a miss, so a stored set can replace it.
        if (cookies == null || cookies.isEmpty()) {
            val strCookies = DataManager.getStringSet(host)
            if (strCookies != null) {
                cookies = ArrayList<Cookie>()
                for (sc in strCookies) {
                    cookies.add(decodeBase64(sc))
                }
                cache.put(host, cookies)
            } else {
                cookies = null
            }
        }
        return cookies
    }

    fun remove(host: String) {
        cache.remove(host)
        DataManager.remove(host)
    }

    fun clear() {
        cache.clear()
        DataManager.clear()
    }

    private fun encodeBase64(cookie: Cookie?): String {
        var objectOutputStream: ObjectOutputStream? = null
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(SerializableCookie(cookie))
            // Base64.DEFAULT adds line breaks, and decodeBase64 decodes with the same flag.
            val bytes = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
            return String(bytes)
        } catch (e: Exception) {
            throw e
        } finally {
            // 关闭流时的异常忽略
            try {
                objectOutputStream?.close()
            } catch (e: Exception) {
            }
        }
    }


    private fun decodeBase64(str: String): Cookie {
        var objectInputStream: ObjectInputStream? = null
        try {
            val bytes = Base64.decode(str, Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(bytes)
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            // A stored object of another type fails the cast; it is printed and rethrown, so one
            // bad entry makes get throw for the whole host.
            return (objectInputStream.readObject() as SerializableCookie).cookie()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // 关闭流时的异常忽略
            try {
                objectInputStream?.close()
            } catch (e: Exception) {
            }
        }
    }
}
