package pees.browser.pojoksatu.database.bookmark

import android.content.Context

import pees.browser.pojoksatu.database.PageStore
import pees.browser.pojoksatu.database.WebPage

/** The saved bookmarks, in the order they were saved, kept across restarts. */
class BookmarkRepository(context: Context) {
    private val store = PageStore(context, "bookmarks")

    fun getAllBookmarks(): List<WebPage> = store.load()

    /** Saving an address again replaces its earlier bookmark. */
    fun addBookmark(page: WebPage) = store.save(store.load().filter { it.url != page.url } + page)
}
