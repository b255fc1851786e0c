/*
 * Fills the search box from a chosen entry and puts the cursor at the end of the text.
 */
package pees.browser.pojoksatu.browser.activity

import android.widget.AutoCompleteTextView

import pees.browser.pojoksatu.database.SearchSuggestion
import pees.browser.pojoksatu.database.WebPage

internal class SuggestionTextSetter(
    private val searchBox: AutoCompleteTextView
) : (WebPage) -> Unit {

    override fun invoke(history: WebPage) {
        // A search suggestion puts in its title; any other WebPage puts in its url.
        if (history is SearchSuggestion) {
            searchBox.setText(history.title)
            searchBox.setSelection(history.title.length)
        } else {
            searchBox.setText(history.url)
            searchBox.setSelection(history.url.length)
        }
    }
}
