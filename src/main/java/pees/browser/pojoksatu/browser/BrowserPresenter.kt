package pees.browser.pojoksatu.browser

import android.webkit.WebView

/** Loads pages into the browser screen's web view. */
class BrowserPresenter(private val webView: WebView) {
    fun loadUrlInCurrentView(url: String) = webView.loadUrl(url)
}
