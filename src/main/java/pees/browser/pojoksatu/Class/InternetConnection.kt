/*
 * Reports whether the device has a connected active network; having no active network at all
 * counts as not connected.
 */
package pees.browser.pojoksatu.Class

import android.content.Context
import android.net.ConnectivityManager

object InternetConnection {
    /** True when the active network is connected. */
    @JvmStatic
    fun checkConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
