package pees.browser.pojoksatu.database.history

import android.content.Context
import android.net.Uri

import pees.browser.pojoksatu.database.PageStore
import pees.browser.pojoksatu.database.SearchSuggestion
import pees.browser.pojoksatu.database.WebPage

/** The pages the browser finished loading, newest first, each address once. */
class HistoryRepository(context: Context) {
    private val store = PageStore(context, "history")

    fun visitHistoryEntry(url: String, title: String?) =
        store.save(listOf(WebPage(url, title.orEmpty())) + store.load().filter { it.url != url })

    /**
     * The pages whose address or title holds [query], newest first. A search-results page comes
     * back as a [SearchSuggestion] titled with what was searched for.
     */
    fun findItemsContaining(query: String): List<WebPage> = store.load().map { page ->
        val uri = Uri.parse(page.url)
        val search = uri.getQueryParameter("q").takeIf { uri.host == "www.google.com" && uri.path == "/search" }
        if (search != null) SearchSuggestion(page.url, search) else page
    }.filter { it.url.contains(query, true) || it.title.contains(query, true) }
}
