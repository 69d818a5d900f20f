package com.dalmelia.accompany.config.http

import okhttp3.Cookie
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Wraps an okhttp Cookie (which is not Serializable) so PersistentCookieStore can write it with an
 * ObjectOutputStream: the cookie's fields are written one by one and the cookie is rebuilt on read.
 */
class SerializableCookie(@Transient private var cookie: Cookie?) : Serializable {

    fun cookie(): Cookie = cookie!!

    private fun writeObject(out: ObjectOutputStream) {
        val c = cookie!!
        out.writeObject(c.name())
        out.writeObject(c.value())
        out.writeLong(if (c.persistent()) c.expiresAt() else NOT_PERSISTENT)
        out.writeObject(c.domain())
        out.writeObject(c.path())
        out.writeBoolean(c.secure())
        out.writeBoolean(c.httpOnly())
        out.writeBoolean(c.hostOnly())
    }

    private fun readObject(input: ObjectInputStream) {
        val builder = Cookie.Builder()
                .name(input.readObject() as String)
                .value(input.readObject() as String)
        val expiresAt = input.readLong()
        if (expiresAt != NOT_PERSISTENT) builder.expiresAt(expiresAt)
        val domain = input.readObject() as String
        builder.path(input.readObject() as String)
        if (input.readBoolean()) builder.secure()
        if (input.readBoolean()) builder.httpOnly()
        if (input.readBoolean()) builder.hostOnlyDomain(domain) else builder.domain(domain)
        cookie = builder.build()
    }

    companion object {
        private const val serialVersionUID = 1L
        private const val NOT_PERSISTENT = -1L
    }
}
