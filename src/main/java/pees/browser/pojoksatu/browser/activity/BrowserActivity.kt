/*
 * Runs the browser screen: onCreate builds the web view, the presenter and the bookmark and
 * history stores. It then wires up history recording, icon-based colouring, the search box, the
 * "speeddial" database listener, the bottom bar, a layout listener and an update check. Each
 * finished page goes into the history, and the search box's adapter queries that history as text
 * is typed. presenter stays null until onCreate, so subclasses such as MainActivity must call
 * super.onCreate before loading anything.
 */
package pees.browser.pojoksatu.browser.activity

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.palette.graphics.Palette

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import pees.browser.pojoksatu.R
import pees.browser.pojoksatu.browser.BrowserPresenter
import pees.browser.pojoksatu.database.WebPage
import pees.browser.pojoksatu.database.bookmark.BookmarkRepository
import pees.browser.pojoksatu.database.history.HistoryRepository
import pees.browser.pojoksatu.utils.DrawableUtils
import pees.browser.pojoksatu.utils.ProxyUtils

/**
 * The browser screen: a web view under a toolbar with a search box, the speed-dial panel
 * `speed22` and a bottom navigation bar.
 */
abstract class BrowserActivity : AppCompatActivity() {
    /**
     * Each view is found on first read and then cached, so no icon_N or text_N may be read before
     * setContentView in onCreate; ShortcutsValueListener fills them from the database.
     */
    val icon_1: ImageView by lazy { findViewById(R.id.icon_1) }
    val icon_2: ImageView by lazy { findViewById(R.id.icon_2) }
    val icon_3: ImageView by lazy { findViewById(R.id.icon_3) }
    val icon_4: ImageView by lazy { findViewById(R.id.icon_4) }
    val icon_5: ImageView by lazy { findViewById(R.id.icon_5) }
    val icon_6: ImageView by lazy { findViewById(R.id.icon_6) }
    val icon_7: ImageView by lazy { findViewById(R.id.icon_7) }
    val icon_8: ImageView by lazy { findViewById(R.id.icon_8) }
    val icon_9: ImageView by lazy { findViewById(R.id.icon_9) }
    val icon_10: ImageView by lazy { findViewById(R.id.icon_10) }
    val text_1: TextView by lazy { findViewById(R.id.text_1) }
    val text_2: TextView by lazy { findViewById(R.id.text_2) }
    val text_3: TextView by lazy { findViewById(R.id.text_3) }
    val text_4: TextView by lazy { findViewById(R.id.text_4) }
    val text_5: TextView by lazy { findViewById(R.id.text_5) }
    val text_6: TextView by lazy { findViewById(R.id.text_6) }
    val text_7: TextView by lazy { findViewById(R.id.text_7) }
    val text_8: TextView by lazy { findViewById(R.id.text_8) }
    val text_9: TextView by lazy { findViewById(R.id.text_9) }
    val text_10: TextView by lazy { findViewById(R.id.text_10) }

    /**
     * Null until onCreate; every caller uses ?. so a load requested earlier is dropped.
     */
    var presenter: BrowserPresenter? = null
    val proxyUtils = ProxyUtils()
    val mainHandler = Handler(Looper.getMainLooper())

    // This screen has no tab strip, so the palette colours the window rather than a tab.
    val shouldShowTabsInDrawer = true
    val backgroundDrawable = ColorDrawable()
    /**
     * Replaced by the theme's primary colour in onCreate, before any page can load.
     */
    var currentUiColor = Color.BLACK
    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var searchBackground: AutoCompleteTextView

    private lateinit var webView: WebView
    private lateinit var bookmarkManager: BookmarkRepository
    private lateinit var historyModel: HistoryRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browser_activity)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        presenter = BrowserPresenter(webView)
        bookmarkManager = BookmarkRepository(this)
        historyModel = HistoryRepository(this)

        val defaultColor = ContextCompat.getColor(this, R.color.primary)
        currentUiColor = defaultColor
        webView.webViewClient = object : WebViewClient() {
            // Each finished load moves its address to the front of the history; a null title is
            // stored as empty.
            override fun onPageFinished(view: WebView, url: String) = historyModel.visitHistoryEntry(url, view.title)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedIcon(view: WebView, icon: Bitmap) {
                // generate works off the main thread and hands the palette to the listener later,
                // together with the theme colour.
                Palette.from(icon).generate(ToolbarPaletteListener(this@BrowserActivity, defaultColor, null))
            }
        }

        searchBackground = findViewById(R.id.search)
        val suggestions = SuggestionAdapter()
        searchBackground.setAdapter(suggestions)
        searchBackground.setOnItemClickListener { _, _, position, _ ->
            SuggestionTextSetter(searchBackground).invoke(suggestions.getItem(position)!!)
        }
        // Returns true only for Enter's key-down, which consumes it; Enter's key-up and all other
        // keys stay with the text box.
        searchBackground.setOnKeyListener { _, keyCode, event ->
            val enter = event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
            if (enter) loadTypedText()
            enter
        }

        // Every change under "speeddial" calls the listener again, and each call rebinds the
        // shortcut slots.
        FirebaseDatabase.getInstance().reference.child("speeddial")
            .addValueEventListener(ShortcutsValueListener(this))
        findViewById<BottomNavigationView>(R.id.bottom_navigation)
            .setOnNavigationItemSelectedListener(NavigationItemListener(this))
        val root = findViewById<View>(R.id.ui_layout)
        root.viewTreeObserver.addOnGlobalLayoutListener(ToolbarHeightLayoutListener(root, this, resources.configuration))
        offerUpdate()
    }

    /** Shows the update prompt when remote config names a newer version than this one. */
    private fun offerUpdate() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().also(RemoteConfigFetchIntervalSetter.INSTANCE).build()
        )
        val version = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        val builder = AlertDialog.Builder(this).setTitle(R.string.update_title).setMessage(R.string.update_message)
        // Binding the listener to this activity detaches it when the activity stops, so a fetch
        // that ends after that point does not reach it.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, RemoteConfigCompleteListener(remoteConfig, version, builder))
    }

    /** Loads a typed web address as it is, and other text as a search. */
    private fun loadTypedText() {
        val text = searchBackground.text.toString()
        val url = if (URLUtil.isNetworkUrl(text)) text else "https://www.google.com/search?q=" + Uri.encode(text)
        presenter?.loadUrlInCurrentView(url)
        searchBackground.dismissDropDown()
    }

    fun navBack() {
        // At either end of the history, both navigation methods do nothing.
        if (webView.canGoBack()) webView.goBack()
    }

    fun navForward() {
        if (webView.canGoForward()) webView.goForward()
    }

    fun toggleVisibility(view: View) {
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** Lists the bookmarks, and one more entry that bookmarks the current page. */
    fun openBookmarks() {
        val bookmarks = bookmarkManager.getAllBookmarks()
        // The save entry always comes last: with two bookmarks, items 0 and 1 load a page and item
        // 2 saves the current one.
        val entries = bookmarks.map { it.title.ifEmpty { it.url } } + getString(R.string.save_page)
        AlertDialog.Builder(this).setTitle(R.string.bookmarks).setItems(entries.toTypedArray()) { _, which ->
            if (which < bookmarks.size) {
                presenter?.loadUrlInCurrentView(bookmarks[which].url)
            } else {
                // Nothing is saved before a page has an address; saving an address again moves it
                // to the end of the list.
                webView.url?.let { bookmarkManager.addBookmark(WebPage(it, webView.title.orEmpty())) }
            }
        }.show()
    }

    /** Moves the web view down by [height], below the toolbar. */
    fun setWebViewTranslation(height: Int) {
        // The view keeps its size; only the position where it is drawn moves.
        webView.translationY = height.toFloat()
    }

    /** The search box's colour on a toolbar of [requestedColor]: white on the default toolbar, else a light tint. */
    fun getSearchBarColor(requestedColor: Int, defaultColor: Int): Int =
        if (requestedColor == defaultColor) Color.WHITE else DrawableUtils.mixColor(0.75f, requestedColor, Color.WHITE)

    /** Offers the visited pages and searches from the history that hold the typed text. */
    private inner class SuggestionAdapter : ArrayAdapter<WebPage>(this, android.R.layout.simple_dropdown_item_1line) {
        override fun getFilter() = object : Filter() {
            // Runs off the main thread for each filtering pass and rereads the whole history every
            // time; a null constraint becomes "", which every entry contains.
            override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
                values = historyModel.findItemsContaining(constraint?.toString().orEmpty())
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // publishResults runs on the main thread, where clear followed by addAll swaps the
                // old suggestions for the new ones.
                clear()
                addAll(results.values as List<WebPage>)
            }
        }
    }
}
