/*
 * Robolectric tests that start MainActivity with a page URL as the intent's data and then check
 * what the shadowed WebView was asked to load. They also check the speed-dial panel, bottom
 * navigation, bookmarks dialog, search suggestions, update prompt, toolbar size and favicon
 * colour. Before each test, the in-memory database is filled from the speed-dial JSON file.
 * Database callbacks, page loads and suggestion filtering arrive as posted or background work, so
 * most checks first run the main looper with idle or idleUntil.
 */
package pees.browser.pojoksatu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pees.browser.pojoksatu.database.SearchSuggestion

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The speed-dial node is written before the activity starts, so its database listener hears
     * the full tree as soon as it is added.
     */
    @Before
    fun serverHasSpeedDial() = putSpeedDial()

    /** Starts the browser as Main2 does, with the page to open as the intent's data. */
    private fun open(url: String): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setData(Uri.parse(url))
        // setup() drives create, start and resume, so the first load has already been requested
        // when the activity is returned.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * The shadow records lastLoadedUrl, history and goBack/goForward counts instead of loading
     * anything.
     */
    private fun MainActivity.web() = shadowOf(findViewById<WebView>(R.id.web_view))

    private fun MainActivity.select(itemId: Int) {
        // Setting selectedItemId runs the view's item-selected listener, as a tap would.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
    }

    /**
     * Runs the tasks posted to the main looper, such as the database stub's onDataChange calls.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensTheUrlItIsHanded() {
        assertEquals("https://example.com/a", open("https://example.com/a").web().lastLoadedUrl)
    }

    @Test
    fun speedDialPanelLoadsTheTappedShortcut() {
        val browser = open("https://example.com/a")
        val panel = browser.findViewById<View>(R.id.speed22)
        assertEquals("Google", browser.findViewById<TextView>(R.id.text_1).text)
        for ((icon, url) in listOf(R.id.icon_1 to "https://www.google.com", R.id.icon_7 to "https://www.cnnindonesia.com")) {
            // A tap hides the panel, so it is shown again before each round.
            panel.visibility = View.VISIBLE
            browser.findViewById<View>(icon).performClick()
            assertEquals(View.GONE, panel.visibility)
            idle()
            assertEquals(url, browser.web().lastLoadedUrl)
        }
    }

    @Test
    fun speedDialEntryMissingAChildLeavesTheRestAsItWas() {
        val browser = open("https://example.com/a")
        val speedDial = FirebaseDatabase.getInstance().reference.child("speeddial")
        // The stub drops null values, so this removes icon_7's name and, on the next line, the url
        // children of slots 2 and 6.
        speedDial.child("icon_7/name").setValue(null)
        for (slot in listOf(2, 6)) speedDial.child("icon_$slot/url").setValue(null)
        speedDial.child("icon_8/name").setValue("Berita")
        // The assertions expect text_7 to keep its old name and text_8 to stay "Liputan6" even
        // though icon_8's name was changed.
        idle()
        assertEquals("CNN Indonesia", browser.findViewById<TextView>(R.id.text_7).text)
        assertEquals("Liputan6", browser.findViewById<TextView>(R.id.text_8).text)
        val panel = browser.findViewById<View>(R.id.speed22)
        panel.visibility = View.VISIBLE
        for (icon in listOf(R.id.icon_2, R.id.icon_6)) browser.findViewById<View>(icon).performClick()
        idle()
        // Tapping slots that have no url must neither hide the panel nor load a page.
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("https://example.com/a", browser.web().lastLoadedUrl)
    }

    @Test
    fun bottomNavigation() {
        val browser = open("https://example.com/a")
        // Two history entries let the shadow go back and forward; each count of 1 shows one call
        // per item.
        browser.web().pushEntryToHistory("https://example.com/a")
        browser.web().pushEntryToHistory("https://example.com/b")
        browser.select(R.id.back_btn)
        assertEquals(1, browser.web().goBackInvocations)
        browser.select(R.id.forward_btn)
        assertEquals(1, browser.web().goForwardInvocations)
        val panel = browser.findViewById<View>(R.id.speed22)
        browser.select(R.id.dial)
        assertEquals(View.VISIBLE, panel.visibility)
        browser.select(R.id.dial)
        assertEquals(View.GONE, panel.visibility)
        // The third toggle leaves the panel shown, so the home2 step can check that it hides it.
        browser.select(R.id.dial)
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("https.proxyPort", "8080")
        browser.select(R.id.home2)
        // The elvis expression is null only when both proxy properties were cleared.
        assertNull(System.getProperty("http.proxyHost") ?: System.getProperty("https.proxyPort"))
        assertEquals(View.GONE, panel.visibility)
        idle()
        // The start of Main2 is seen only after the looper runs the posted work.
        assertEquals(Main2::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        browser.select(R.id.action_bookmarks)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun bookmarksAreSavedKeptAndOpened() {
        open("https://example.com/a").select(R.id.action_bookmarks)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // A second activity lists the bookmark saved by the first, followed by "Save this page" as
        // the last item.
        val browser = open("https://example.com/b")
        browser.select(R.id.action_bookmarks)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("https://example.com/a", "Save this page"), dialog.items.map { it.toString() })
        dialog.clickOnItem(0)
        assertEquals("https://example.com/a", browser.web().lastLoadedUrl)
    }

    @Test
    fun searchBoxSuggestsVisitedPagesAndSearches() {
        val browser = open("https://example.com/a")
        // The news page is visited twice, yet the wait below asks for exactly one suggestion, so
        // the duplicate must not be listed twice.
        for (url in listOf("https://example.com/news", "https://www.google.com/search?q=kucing+lucu", "https://example.com/news")) {
            browser.presenter!!.loadUrlInCurrentView(url)
            browser.web().performSuccessfulPageLoadClientCallbacks()
            idle()
        }
        val box = browser.searchBackground
        for ((typed, picked) in listOf("exam" to "https://example.com/news", "KUCING" to "kucing lucu")) {
            box.setText(typed)
            // Filtering runs off the main thread, so this polls until a single suggestion that
            // differs from the typed text appears.
            idleUntil { box.adapter.count == 1 && box.adapter.getItem(0).toString() != typed }
            // Only the search URL yields a SearchSuggestion, and typing "KUCING" must match the
            // lowercase query "kucing lucu".
            assertEquals(typed == "KUCING", box.adapter.getItem(0) is SearchSuggestion)
            box.onItemClickListener.onItemClick(null, null, 0, 0)
            assertEquals(picked, box.text.toString())
        }
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Enter on the picked query "kucing lucu" builds a search URL with the space encoded as
        // %20.
        assertEquals("https://www.google.com/search?q=kucing%20lucu", browser.web().lastLoadedUrl)
        box.setText("https://example.com/typed")
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals("https://example.com/typed", browser.web().lastLoadedUrl)
    }

    @Test
    fun updatePromptOnlyForANewerVersion() {
        // The test expects no prompt when the version is 1 and an "Update available" dialog when
        // it is 2.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("PEES_VERSION" to 1L))
        open("https://example.com/a")
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("PEES_VERSION" to 2L))
        open("https://example.com/a")
        idle()
        assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun toolbarHeightFollowsTheOrientation() {
        for ((qualifier, dimen) in listOf("port" to R.dimen.toolbar_height_portrait, "land" to R.dimen.toolbar_height_landscape)) {
            // "+port" and "+land" change only the orientation qualifier before the activity is
            // started.
            RuntimeEnvironment.setQualifiers("+$qualifier")
            val browser = open("https://example.com/a")
            idle()
            val toolbar = browser.findViewById<Toolbar>(R.id.toolbar)
            assertEquals(browser.resources.getDimensionPixelSize(dimen), toolbar.height)
            val toolbarLayout = browser.findViewById<View>(R.id.toolbar_layout)
            // The web view must be shifted down by exactly the toolbar layout's height.
            assertEquals(toolbarLayout.height.toFloat(), browser.findViewById<View>(R.id.web_view).translationY)
        }
    }

    @Test
    fun faviconColoursTheToolbar() {
        val browser = open("https://example.com/a")
        val defaultColor = browser.currentUiColor
        val icon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        browser.web().webChromeClient.onReceivedIcon(browser.findViewById(R.id.web_view), icon)
        // Palette works in the background, so this polls for up to 200 rounds; the assertion below
        // fails if the colour never changed.
        idleUntil { browser.currentUiColor != defaultColor }
        assertNotEquals(defaultColor, browser.currentUiColor)
    }
}
