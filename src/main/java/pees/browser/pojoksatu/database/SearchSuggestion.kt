package pees.browser.pojoksatu.database

/** A search made earlier: [title] holds what was searched for, and suggestion lists show it. */
class SearchSuggestion(url: String, title: String) : WebPage(url, title) {
    override fun toString() = title
}
