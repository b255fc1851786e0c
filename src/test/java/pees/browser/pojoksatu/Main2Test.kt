/*
 * Drives Main2 under Robolectric as the launcher activity, with speed-dial data put in place
 * before each test. It checks the news web view, the address box, the speed dial, the bottom bar,
 * the offline warning and the ad banner. Hand-offs to the browser are read from the activities
 * Main2 starts, which searchStarted takes off the queue one at a time.
 */
package pees.browser.pojoksatu

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Main2Test {
    private val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Before
    fun serverHasSpeedDial() = putSpeedDial()

    /**
     * setup() runs create, start, postCreate, resume and visible, so each test begins with a fully
     * shown Main2.
     */
    private fun start() = Robolectric.buildActivity(Main2::class.java, launch).setup()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the next start;
     * the browser must be MainActivity, and the address comes back as the intent's data.
     */
    private fun searchStarted(main2: Main2): String {
        val started = shadowOf(main2).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        return started.dataString!!
    }

    @Test
    fun newsPageLoadsWithProgressAndFollowsTheLifecycle() {
        val controller = start()
        val webView = controller.get().findViewById<WebView>(R.id.webhome)
        val web = shadowOf(webView)
        val progress = controller.get().findViewById<ProgressBar>(R.id.progressBar100)
        // The news site loads on start; progress under 100 keeps the bar shown with that value,
        // and 100 hides it.
        assertEquals("https://m.pojoksatu.id", web.lastLoadedUrl)
        web.webChromeClient.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(40, progress.progress)
        web.webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)
        // Pausing, resuming and destroying the activity must each be passed on to the web view.
        controller.pause().resume().pause().stop().destroy()
        assertTrue(web.wasOnPauseCalled() && web.wasOnResumeCalled() && web.wasDestroyCalled())
    }

    @Test
    fun enterAndTheButtonSearchForTheEncodedText() {
        val main2 = start().get()
        val box = main2.findViewById<AutoCompleteTextView>(R.id.auto_complete_web_address)
        box.setText("a b&c")
        // Only the key-down starts a search; the key-up that follows must start nothing, as the
        // null check below shows. The text "a b&c" is encoded to a%20b%26c, with both the space
        // and the ampersand escaped.
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("https://www.google.com/search?q=a%20b%26c", searchStarted(main2))
        assertNull(shadowOf(main2).nextStartedActivity)
        // The browse button takes the same text to the same search.
        main2.findViewById<View>(R.id.browse_internet_image_btn).performClick()
        assertEquals("https://www.google.com/search?q=a%20b%26c", searchStarted(main2))
    }

    @Test
    fun addressBoxSuggestsFromTheFirstCharacter() {
        val box = start().get().findViewById<AutoCompleteTextView>(R.id.auto_complete_web_address)
        box.setText("y")
        // Filtering runs off the main thread, so the test waits for the list; a single typed
        // letter must already give suggestions, and only youtube.com matches "y".
        idleUntil { box.adapter?.count == 1 }
        assertEquals("youtube.com", box.adapter.getItem(0))
    }

    @Test
    fun speedDialFollowsTheDatabaseAndOpensTheBrowser() {
        val main2 = start().get()
        assertEquals("Google", main2.findViewById<TextView>(R.id.text_1).text)
        assertEquals("Pojoksatu", main2.findViewById<TextView>(R.id.text_10).text)
        val names = FirebaseDatabase.getInstance().reference.child("speeddial/icon_3/name")
        // Writing one name must update only that slot's text, once posted work has run.
        names.setValue("Berita")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Berita", main2.findViewById<TextView>(R.id.text_3).text)
        main2.findViewById<View>(R.id.icon_7).performClick()
        val started = shadowOf(main2).nextStartedActivity
        assertEquals("https://www.cnnindonesia.com", started.dataString)
        // The address travels twice, as the intent's data and as the search query extra.
        assertEquals("https://www.cnnindonesia.com", started.getStringExtra(SearchManager.QUERY))
    }

    @Test
    fun speedDialEntryMissingAChildLeavesTheRestAsItWas() {
        val main2 = start().get()
        val speedDial = FirebaseDatabase.getInstance().reference.child("speeddial")
        // Slot 3 loses its name, so slot 4 keeps "Detik" even though its name changed too; slot 2
        // keeps its icon, but without a url a tap on it starts nothing.
        speedDial.child("icon_3/name").setValue(null)
        speedDial.child("icon_2/url").setValue(null)
        speedDial.child("icon_4/name").setValue("Berita")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Wikipedia", main2.findViewById<TextView>(R.id.text_3).text)
        assertEquals("Detik", main2.findViewById<TextView>(R.id.text_4).text)
        main2.findViewById<View>(R.id.icon_2).performClick()
        assertNull(shadowOf(main2).nextStartedActivity)
    }

    @Test
    fun bottomBarGoesBackOrClosesAndToasts() {
        val main2 = start().get()
        val web = shadowOf(main2.findViewById<WebView>(R.id.webhome))
        // Back with history steps back once; back without history finishes Main2.
        web.setCanGoBack(true)
        main2.findViewById<View>(R.id.go_back_page).performClick()
        assertEquals(1, web.goBackInvocations)
        assertFalse(main2.isFinishing)
        web.setCanGoBack(false)
        main2.findViewById<View>(R.id.go_back_page).performClick()
        assertTrue(main2.isFinishing)
        main2.findViewById<View>(R.id.go_forward_page).performClick()
        assertEquals("EXTRA_CURRENT_LOADING_URL", ShadowToast.getTextOfLatestToast())
        main2.findViewById<View>(R.id.home_icon).performClick()
        assertEquals("You are in Home Page Now", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineStartWarns() {
        start()
        assertNull(ShadowToast.getTextOfLatestToast())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // A null active network is the offline case; the first start, made online, must show no
        // toast at all.
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        start()
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun admobBannerShowsWhenTheAudienceNetworkHasNoAd() {
        val main2 = start().get()
        // The AdMob banner must be visible, with exactly one view inside banner_home.
        assertEquals(View.VISIBLE, main2.findViewById<View>(R.id.adMobHome).visibility)
        assertEquals(1, main2.findViewById<LinearLayout>(R.id.banner_home).childCount)
    }
}
