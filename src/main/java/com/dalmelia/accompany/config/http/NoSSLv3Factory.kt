/*
 * Builds TLS sockets from one shared SSLContext that trusts the platform's default trust store,
 * and removes "SSLv3" from the enabled protocols of each socket it returns. Every createSocket
 * overload passes its arguments to that context's own factory and runs the result through noSSLv3,
 * while the cipher-suite queries go straight to the same factory. The companion object creates the
 * trust manager first and then the context that uses it. The trust manager is public so callers
 * can pair it with this factory.
 */
package com.dalmelia.accompany.config.http

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * A TLS socket factory over the system trust store that takes "SSLv3" out of every socket's
 * enabled protocols.
 */
class NoSSLv3Factory : SSLSocketFactory() {
    /**
     * The delegate comes from the companion's context, so every instance shares one context and
     * one trust manager.
     */
    private val delegate: SSLSocketFactory = context.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(): Socket = noSSLv3(delegate.createSocket())

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
            noSSLv3(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = noSSLv3(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
            noSSLv3(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = noSSLv3(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
            noSSLv3(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * Filters rather than setting a fixed list, so the other protocols the platform enabled stay
     * on; for example [SSLv3, TLSv1, TLSv1.2] becomes [TLSv1, TLSv1.2]. A socket that is not an
     * SSLSocket comes back untouched.
     */
    private fun noSSLv3(socket: Socket): Socket {
        if (socket is SSLSocket) {
            socket.enabledProtocols = socket.enabledProtocols.filter { it != "SSLv3" }.toTypedArray()
        }
        return socket
    }

    companion object {
        /** The system's default trust manager, which also checks the server certificates here. */
        val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }.trustManagers.first { it is X509TrustManager } as X509TrustManager

        /**
         * The null key managers and null random source leave those choices to the provider's
         * defaults.
         */
        private val context: SSLContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    }
}
