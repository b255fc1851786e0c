package pees.browser.pojoksatu.database

import android.content.Context

import org.json.JSONArray

/** A list of pages kept in order, as one JSON array under [key] in the app's preferences. */
internal class PageStore(context: Context, private val key: String) {
    private val preferences = context.getSharedPreferences("pages", Context.MODE_PRIVATE)

    fun load(): List<WebPage> {
        val pages = JSONArray(preferences.getString(key, "[]"))
        return List(pages.length()) { pages.getJSONArray(it).let { page -> WebPage(page.getString(0), page.getString(1)) } }
    }

    fun save(pages: List<WebPage>) {
        val array = JSONArray(pages.map { JSONArray(listOf(it.url, it.title)) })
        preferences.edit().putString(key, array.toString()).apply()
    }
}
