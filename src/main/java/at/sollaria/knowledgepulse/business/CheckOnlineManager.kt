/*
 * Reports whether the device has network connectivity. On Android N and later it registers a
 * default-network callback when the object is built, and isConnected returns the latest state
 * stored in a volatile flag. On older versions, or if registration threw, isConnected queries the
 * active NetworkInfo on every read. The flag starts false, so until onAvailable fires the
 * registered path reports offline.
 */
package at.sollaria.knowledgepulse.business

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import androidx.annotation.RequiresApi
import timber.log.Timber

class CheckOnlineManager(context: Context) {
    val manager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Volatile
    private var lastConnectionSuccess = false
    /**
     * Registration runs during construction, after lastConnectionSuccess has been initialised,
     * because property initialisers run in declaration order.
     */
    private var registered: Boolean = if (usingNewMethod()) {
        registerBackgroundCallback()
    } else {
        false
    }

    val isConnected: Boolean
        get() {
            // This defaults to true, so a failed direct query reports connected rather than
            // offline.
            var connected = true

            if (registered) {
                connected = lastConnectionSuccess
            } else {
                // Without a registered callback the active network is queried directly
                try {
                    val activeNetworkInfo: NetworkInfo? = manager?.activeNetworkInfo
                    connected = activeNetworkInfo != null && activeNetworkInfo.isConnected
                } catch (e: Exception) {
                    Timber.w("Error on connection check: ${e.message}")
                }
            }
            return connected
        }

    private fun usingNewMethod(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    fun registerBackgroundCallback(): Boolean {
        try {
            manager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Timber.w("Network connected")
                    lastConnectionSuccess = true
                }

                override fun onUnavailable() {
                    Timber.w("Network unavailable")
                    lastConnectionSuccess = false
                }

                override fun onLost(network: Network) {
                    Timber.w("Network lost! $network")
                    lastConnectionSuccess = false
                }
            })
            return true
        } catch (e: Exception) {
            // If registration throws, the flag is set to true and false is returned, so
            // isConnected falls back to querying the active network.
            lastConnectionSuccess = true
            return false
        }
    }
}
