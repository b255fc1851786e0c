/*
 * Shows the browser's home screen: a WebView with a fixed news page, a web-address box with domain
 * autocomplete, and ten speed-dial tiles whose names, thumbnails and target URLs come from the
 * Firebase Realtime Database node "speeddial". All setup runs in onCreate, and the value listener
 * registered there refills the tiles each time that node changes. Typing an address or tapping a
 * tile leaves this screen by starting MainActivity with the target as the intent data, so typed
 * input is never loaded into this screen's own WebView. An Audience Network banner loads first,
 * and an AdMob banner is shown only when that request fails. Pause, resume and destroy calls are
 * passed on to the WebView.
 */
package pees.browser.pojoksatu

import android.app.NotificationManager
import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import com.bumptech.glide.Glide

import io.reactivex.Scheduler

import javax.inject.Inject

import pees.browser.pojoksatu.Class.DomainList
import pees.browser.pojoksatu.Class.InternetConnection
import pees.browser.pojoksatu.browser.SearchBoxModel
import pees.browser.pojoksatu.browser.TabsManager
import pees.browser.pojoksatu.browser.cleanup.ExitCleanup
import pees.browser.pojoksatu.database.bookmark.BookmarkRepository
import pees.browser.pojoksatu.database.history.HistoryRepository
import pees.browser.pojoksatu.dialog.GodabiDialogBuilder
import pees.browser.pojoksatu.html.bookmark.BookmarkPageFactory
import pees.browser.pojoksatu.html.history.HistoryPageFactory
import pees.browser.pojoksatu.html.homepage.HomePageFactory
import pees.browser.pojoksatu.log.Logger
import pees.browser.pojoksatu.search.SearchEngineProvider
import pees.browser.pojoksatu.utils.ProxyUtils
import pees.browser.pojoksatu.view.DownloadPageInitializer
import pees.browser.pojoksatu.view.HistoryPageInitializer
import pees.browser.pojoksatu.view.HomePageInitializer

class Main2 : AppCompatActivity() {
    private val TAG = "MainActivity"
    private val db = Firebase.firestore
    @Inject
    lateinit var bookmarkManager: BookmarkRepository
    @Inject
    lateinit var bookmarkPageFactory: BookmarkPageFactory
    @Inject
    lateinit var bookmarksDialogBuilder: GodabiDialogBuilder
    @Inject
    lateinit var clipboardManager: ClipboardManager
    @Inject
    lateinit var databaseScheduler: Scheduler
    @Inject
    lateinit var diskScheduler: Scheduler
    @Inject
    lateinit var downloadPageInitializer: DownloadPageInitializer
    @Inject
    lateinit var exitCleanup: ExitCleanup
    @Inject
    lateinit var historyModel: HistoryRepository
    @Inject
    lateinit var historyPageFactory: HistoryPageFactory
    @Inject
    lateinit var historyPageInitializer: HistoryPageInitializer
    @Inject
    lateinit var homePageFactory: HomePageFactory
    @Inject
    lateinit var homePageInitializer: HomePageInitializer
    @Inject
    lateinit var inputMethodManager: InputMethodManager
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var mainHandler: Handler
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var notificationManager: NotificationManager
    @Inject
    lateinit var proxyUtils: ProxyUtils
    @Inject
    lateinit var searchBoxModel: SearchBoxModel
    @Inject
    lateinit var searchEngineProvider: SearchEngineProvider
    @Inject
    lateinit var tabsManager: TabsManager
    /*FOR Ads*/
    private var adView : AdView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Speed-dial slot views: icon_N shows the thumbnail and takes the click for slot N, and text_N
     * below shows its name. All twenty are bound in onCreate before the database listener is
     * added, which the listener relies on, since touching a lateinit view before binding would
     * throw.
     */
    internal lateinit var icon_1: ImageView
    internal lateinit var icon_2: ImageView
    internal lateinit var icon_3: ImageView
    internal lateinit var icon_4: ImageView
    internal lateinit var icon_5: ImageView
    internal lateinit var icon_6: ImageView
    internal lateinit var icon_7: ImageView
    internal lateinit var icon_8: ImageView
    internal lateinit var icon_9: ImageView
    internal lateinit var icon_10: ImageView
    private lateinit var icon_youtube: ImageView
    internal lateinit var text_1: TextView
    internal lateinit var text_2: TextView
    internal lateinit var text_3: TextView
    internal lateinit var text_4: TextView
    internal lateinit var text_5: TextView
    internal lateinit var text_6: TextView
    internal lateinit var text_7: TextView
    internal lateinit var text_8: TextView
    internal lateinit var text_9: TextView
    internal lateinit var text_10: TextView
    internal var res: Resources? = null
    internal lateinit var browse_internet_image_btn: ImageView
    /**
     * Bound in onCreate before the WebChromeClient is attached, so progress callbacks always find
     * it set.
     */
    internal lateinit var pg: ProgressBar
    internal lateinit var auto_complete_web_address: AutoCompleteTextView
    internal lateinit var speed_dial: TextView
    internal lateinit var textLoadingNews: LinearLayout
    internal lateinit var go_back_page: ImageView
    internal lateinit var go_forward_page: ImageView
    internal lateinit var home_icon: ImageView
    /**
     * Data string of the launching intent; null when the intent carries no data.
     */
    internal var global_link: String? = null
    /**
     * Bound only inside the ad error callback, so reading it before that callback has run would
     * throw.
     */
    private lateinit var mAdView : com.google.android.gms.ads.AdView
    internal var link: String = ""
    /**
     * Nullable so onDestroy can test it, but every other use forces it with !!, relying on
     * onCreate having found R.id.webhome.
     */
    private var mWebview: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.main2)
        // The banner is built in code and appended to the banner_home container, and the listener
        // below decides what happens when it fails to load.
        adView = AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        val adContainer = findViewById<LinearLayout>(R.id.banner_home)
        adContainer.addView(adView)
        // Only onError does any work; a successful load, a click or an impression changes nothing
        // on screen.
        val adListener = object :AdListener {
            override fun onAdLoaded(p0: Ad?) {
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onError(p0: Ad?, p1: AdError?) {
                // Fall back to the AdMob banner when the Audience Network banner fails
                mAdView = findViewById(R.id.adMobHome)
                // A new request is built on each failure, so every failed Audience Network load
                // triggers exactly one AdMob load.
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
                // This callback is the only place in this class that makes the AdMob view visible.
                mAdView.visibility = View.VISIBLE
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Ad impression logged callback
            }

        }

        // Request an ad
        adView!!.loadAd(
            adView!!.buildLoadAdConfig().withAdListener(adListener).build()
        )

        mWebview = findViewById<WebView>(R.id.webhome)

        // JavaScript is on for the page; wide viewport with overview mode lays the page out at its
        // own width and zooms out to fit the screen.
        val webSettings = mWebview!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        pg = findViewById<ProgressBar>(R.id.progressBar100)
        mWebview!!.webChromeClient = object :WebChromeClient() {
            // The bar is shown on every progress step and hidden at 100, so each new page load
            // makes it reappear; progress 40 shows a 40 percent bar, progress 100 removes it from
            // the layout.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                pg.visibility = View.VISIBLE
                pg.progress = newProgress
                if (newProgress == 100) {
                    pg.visibility = View.GONE
                }
            }
        }
        // The page load starts before the client below is attached. With a plain WebViewClient,
        // links tapped inside the page open in this WebView rather than in another app.
        mWebview!!.loadUrl("https://m.pojoksatu.id")
        mWebview!!.webViewClient = WebViewClient()

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) { }

        icon_2 = findViewById(R.id.icon_2)
        icon_6 = findViewById(R.id.icon_6)
        icon_3 = findViewById(R.id.icon_3)
        icon_7 = findViewById(R.id.icon_7)
        icon_9 = findViewById(R.id.icon_9)
        icon_4 = findViewById(R.id.icon_4)
        icon_8 = findViewById(R.id.icon_8)
        icon_1 = findViewById(R.id.icon_1)
        icon_5 = findViewById(R.id.icon_5)
        icon_10 = findViewById(R.id.icon_10)

        text_1 = findViewById(R.id.text_1)
        text_2 = findViewById(R.id.text_2)
        text_3 = findViewById(R.id.text_3)
        text_4 = findViewById(R.id.text_4)
        text_5 = findViewById(R.id.text_5)
        text_6 = findViewById(R.id.text_6)
        text_7 = findViewById(R.id.text_7)
        text_8 = findViewById(R.id.text_8)
        text_9 = findViewById(R.id.text_9)
        text_10 = findViewById(R.id.text_10)

        go_back_page = findViewById(R.id.go_back_page)
        go_forward_page = findViewById(R.id.go_forward_page)
        home_icon = findViewById(R.id.home_icon)

        auto_complete_web_address = findViewById(R.id.auto_complete_web_address)
        browse_internet_image_btn = findViewById(R.id.browse_internet_image_btn)

        Typeface.createFromAsset(assets, "fonts/chakra_petch_regular.ttf")

        // The button and the Enter key both lead to the same search hand-off.
        browse_internet_image_btn.setOnClickListener {
            continueToBrowserActivity()
        }

        // Acts only on key down, so one Enter press starts one activity rather than one for the
        // down and one for the up event. Returning false lets the text view still handle the key
        // itself.
        auto_complete_web_address.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                continueToBrowserActivity()
            }
            false
        }
        //realtime database
        val database = FirebaseDatabase.getInstance()
        // All ten slots are read from children of this single node.
        val myRef = database.reference.child("speeddial")
        // Each speed-dial slot N (1 to 10) expects children "icon_N/name", "icon_N/thumbnail" and
        // "icon_N/url"; a missing child has a null value, which ends the method (or the click) there.
        val postListener = object : ValueEventListener {
            // Called once with the current data and again after every change under the node,
            // rewriting names, images and click targets slot by slot from 1 to 10. For example, if
            // icon_3/thumbnail is absent, text_3 gets its new name but icon_3 keeps its old image
            // and click target, and slots 4 to 10 are not updated in that pass.
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                text_1.text = dataSnapshot.child("icon_1").child("name").value?.toString() ?: return
                // Glide.with(this@Main2) ties the request to this activity's lifecycle; the same
                // drawable is shown while loading and if the image cannot be loaded.
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_1").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_1)
                // The URL is read from the captured snapshot at click time, so the tile opens the
                // URL of the latest snapshot whose pass reached this slot, and an absent url makes
                // the tap do nothing.
                icon_1.setOnClickListener {
                    val link = dataSnapshot.child("icon_1").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                // Slots 2 to 10 repeat the same three steps as slot 1: name, thumbnail, then click
                // target.
                text_2.text = dataSnapshot.child("icon_2").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_2").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_2)
                icon_2.setOnClickListener {
                    val link = dataSnapshot.child("icon_2").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_3.text = dataSnapshot.child("icon_3").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_3").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_3)
                icon_3.setOnClickListener {
                    val link = dataSnapshot.child("icon_3").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_4.text = dataSnapshot.child("icon_4").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_4").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_4)
                icon_4.setOnClickListener {
                    val link = dataSnapshot.child("icon_4").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_5.text = dataSnapshot.child("icon_5").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_5").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_5)
                icon_5.setOnClickListener {
                    val link = dataSnapshot.child("icon_5").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_6.text = dataSnapshot.child("icon_6").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_6").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_6)
                icon_6.setOnClickListener {
                    val link = dataSnapshot.child("icon_6").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_7.text = dataSnapshot.child("icon_7").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_7").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_7)
                icon_7.setOnClickListener {
                    val link = dataSnapshot.child("icon_7").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_8.text = dataSnapshot.child("icon_8").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_8").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_8)
                icon_8.setOnClickListener {
                    val link = dataSnapshot.child("icon_8").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                text_9.text = dataSnapshot.child("icon_9").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_9").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_9)
                icon_9.setOnClickListener {
                    val link = dataSnapshot.child("icon_9").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }

                // The last slot; it is only reached when every earlier slot had both a name and a
                // thumbnail.
                text_10.text = dataSnapshot.child("icon_10").child("name").value?.toString() ?: return
                Glide.with(this@Main2)
                    .load(dataSnapshot.child("icon_10").child("thumbnail").value?.toString() ?: return)
                    .placeholder(R.drawable.pojoksatu)
                    .error(R.drawable.pojoksatu)
                    .into(icon_10)
                icon_10.setOnClickListener {
                    val link = dataSnapshot.child("icon_10").child("url").value?.toString() ?: return@setOnClickListener
                    goBrowserActivity(link)
                }
            }

            // A cancelled or denied read leaves the tiles as they were, with no message to the
            // user.
            override fun onCancelled(error: DatabaseError) {
            }
        }
        // addValueEventListener keeps the listener registered, so onDataChange runs for later
        // changes too, not only once.
        myRef.addValueEventListener(postListener)



        // The on-screen back arrow takes the same route as the system back key.
        go_back_page.setOnClickListener { onBackPressed() }
        go_forward_page.setOnClickListener { onForwardPress() }
        // Tapping home only shows a toast; the WebView is neither reloaded nor sent to its start
        // page.
        home_icon.setOnClickListener { Toast.makeText(this, "You are in Home Page Now", Toast.LENGTH_SHORT).show() }
        home_icon.setOnClickListener { Toast.makeText(this, "You are in Home Page Now", Toast.LENGTH_SHORT).show() }

        loadAdmobAd()


        // Reads the link this activity was launched with, if any.
        global_link = intent.dataString
        if (Intent.ACTION_VIEW == intent.action) {
            assert(global_link != null)
            if (global_link!!.length > 0) {

            }
        }

        autocompleteSuggestion()

        networkCheck()
    }

    private fun loadAdmobAd() {
    }



    private fun autocompleteSuggestion() {

        // Suggestions come from the domain list in DomainList; with a threshold of 1 they appear
        // after the first typed character.
        val domainList = DomainList()
        auto_complete_web_address.setAdapter(ArrayAdapter(
                this, android.R.layout.select_dialog_item,
                domainList.address_list))
        auto_complete_web_address.setThreshold(1)
    }

    private fun networkCheck() {
        // Only warns; the page load and the rest of setup go ahead without a connection.
        if (!InternetConnection.checkConnection(applicationContext)) {
            Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    private fun continueToBrowserActivity() {
        // Every entry is sent as a Google search, even a typed domain. Uri.encode escapes spaces
        // and reserved characters, so "news today" becomes q=news%20today; an empty box still
        // sends a search with an empty q.
        val queryText = "https://www.google.com/search?q=" + Uri.encode(auto_complete_web_address.text.toString())
        val yourIntent = Intent(this, MainActivity::class.java)
        yourIntent.data = Uri.parse(queryText)
        startActivity(yourIntent)
    }

    /**
     * Public and shared by all ten tiles. The link goes both into the intent data and into the
     * SearchManager.QUERY extra; Uri.parse does not check it, so a malformed string is passed on
     * as it is.
     */
    fun goBrowserActivity(link_address : String) {
        val yourIntent = Intent(this, MainActivity::class.java)
        yourIntent.data = Uri.parse(link_address)
        yourIntent.putExtra(SearchManager.QUERY, link_address)
        startActivity(yourIntent)
    }

    /**
     * Only shows a toast with that literal text; the WebView history is not moved forward.
     */
    private fun onForwardPress() {
        Toast.makeText(this, "EXTRA_CURRENT_LOADING_URL", Toast.LENGTH_SHORT).show()
    }

    /**
     * Steps back through the WebView's history first and closes the activity only when there is
     * nothing to go back to; after opening two pages inside the WebView, two presses return to the
     * first page and a third finishes.
     */
    override fun onBackPressed() {
        if (mWebview!!.canGoBack()) {
            mWebview!!.goBack()
        } else {
            finish()
        }
    }

    /* Android life cycle */
    override fun onPause() {
        // Pausing the WebView stops its work while the activity is in the background; onResume
        // below undoes this.
        super.onPause()
        mWebview!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebview!!.onResume()
    }

    /**
     * The WebView is destroyed before super.onDestroy; the null check covers the field never
     * having been set.
     */
    override fun onDestroy() {
        if (mWebview != null) {
            mWebview!!.destroy()
        }
        super.onDestroy()
    }
}
