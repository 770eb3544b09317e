/*
 * Adapts h_2 to Android. At construction it keeps, in priority order, the candidate socket
 * adapters whose a() returns true. It then routes per-socket calls to the first kept adapter whose
 * b() accepts the socket. It also supplies trust handling through X509TrustManagerExtensions and
 * checks cleartext permission against the platform's network security policy.
 */
package app.tls

import a9.w_2
import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import app.tls.h_2
import j9.i_2
import j9.j_2
import j9.k_2
import java.util.ArrayList
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import o8.n_2

class AndroidPlatform : h_2() {
    val adapters: ArrayList<k_2>

    init {
        // The first candidate is created only when h_2.a_2.c() holds and the API level is at least
        // 29, the same condition as isSupported.
        val candidates = n_2.V(
            arrayOf<k_2?>(
                if (h_2.a_2.c() && Build.VERSION.SDK_INT >= 29) j9.a_2() else null,
                j_2(j9.f_2.f),
                j_2(i_2.a),
                j_2(j9.g_2.a)
            )
        )
        // Keeps only the socket adapters that work on this device
        val supported = ArrayList<k_2>()
        for (adapter in candidates) {
            if ((adapter as k_2).a()) {
                supported.add(adapter)
            }
        }
        adapters = supported
    }

    /**
     * Prefers X509TrustManagerExtensions. If its constructor rejects the trust manager with
     * IllegalArgumentException, it falls back to l9.a_2 built from c(trustManager).
     */
    override fun b(trustManager: X509TrustManager): l9.c_2 {
        val trustManagerExtensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (_: IllegalArgumentException) {
            null
        }

        return if (trustManagerExtensions != null) {
            j9.b_2(trustManager, trustManagerExtensions)
        } else {
            l9.a_2(c(trustManager))
        }
    }

    override fun d(sslSocket: SSLSocket, hostname: String?, protocols: List<w_2>) {
        // If no adapter accepts the socket, the call does nothing.
        adapters.firstOrNull { it.b(sslSocket) }?.d(sslSocket, hostname, protocols)
    }

    override fun f(sslSocket: SSLSocket): String? {
        // Returns null when no adapter accepts the socket.
        return adapters.firstOrNull { it.b(sslSocket) }?.c(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun h(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        @JvmField
        val isSupported: Boolean = h_2.a_2.c() && Build.VERSION.SDK_INT >= 29
    }
}
