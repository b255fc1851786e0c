package pees.browser.pojoksatu.database

/** A page the browser can open; suggestion lists show its address. */
open class WebPage(val url: String, val title: String) {
    override fun toString() = url
}
