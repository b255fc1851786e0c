package pees.browser.pojoksatu.utils

import android.app.Activity

class ProxyUtils {
    /** Clears the proxy that the app's connections use, so they go direct again. */
    fun turnOffProxy(activity: Activity) {
        for (scheme in listOf("http", "https")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
    }
}
