package pees.browser.pojoksatu

import android.os.Bundle

import pees.browser.pojoksatu.browser.activity.BrowserActivity

/**
 * The browser screen that Main2 starts, with the page to open as the intent's data.
 */
class MainActivity : BrowserActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.dataString?.let { presenter?.loadUrlInCurrentView(it) }
    }
}
