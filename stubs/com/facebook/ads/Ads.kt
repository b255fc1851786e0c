// Plain stand-in for Meta's Audience Network, an ad service: with no ad network to ask, every
// banner load reports no fill through AdListener.onError, as the real SDK does when none is found.
package com.facebook.ads

import android.content.Context
import android.view.View

interface Ad

class AdError(val errorMessage: String)

enum class AdSize { BANNER_HEIGHT_50 }

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

class AdView(context: Context, placementId: String, adSize: AdSize) : View(context), Ad {
    class LoadAdConfig(val listener: AdListener?)

    class LoadConfigBuilder {
        private var listener: AdListener? = null

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }

    fun buildLoadAdConfig() = LoadConfigBuilder()

    fun loadAd(config: LoadAdConfig) {
        config.listener?.onError(this, AdError("No fill"))
    }
}
