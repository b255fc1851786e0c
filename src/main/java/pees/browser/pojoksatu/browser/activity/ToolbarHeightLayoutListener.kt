package pees.browser.pojoksatu.browser.activity

import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import pees.browser.pojoksatu.R

/**
 * Utility class to listen to the layout height when the layout is constructed
 * and configure the title bar layout
 */
class ToolbarHeightLayoutListener
(private val view: View, private val activity: BrowserActivity, private val configuration: Configuration) : ViewTreeObserver.OnGlobalLayoutListener {

    // One-shot: the listener removes itself first, so later layout passes never reapply the
    // height.
    override fun onGlobalLayout() {
        // Remove the listener first so this block won't get called again
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Get the size of the title bar, adjust for orientation
        val id = when (configuration.orientation) {
            // Every orientation other than portrait, including undefined, takes the landscape
            // height.
            Configuration.ORIENTATION_PORTRAIT -> R.dimen.toolbar_height_portrait
            else -> R.dimen.toolbar_height_landscape
        }
        // Set the layout weight of the toolbar
        val params = activity.findViewById<Toolbar>(R.id.toolbar).layoutParams as ConstraintLayout.LayoutParams
        // The cast needs the toolbar to be a direct child of a ConstraintLayout, or it throws
        // ClassCastException.
        params.height = activity.resources.getDimensionPixelSize(id)
        activity.findViewById<Toolbar>(R.id.toolbar).layoutParams = params
        // Set the minimum height of the toolbar
        activity.findViewById<Toolbar>(R.id.toolbar).minimumHeight = activity.resources.getDimensionPixelSize(id)
        // Add the listener to get toolbar layout height
        activity.findViewById<Toolbar>(R.id.toolbar)?.let {
            // This waits for the layout pass after the height change, so toolbar_layout.height
            // reflects the new size before the web view translation uses it.
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Remove the listener first so this block won't get called again
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = activity.findViewById<ConstraintLayout>(R.id.toolbar_layout)
                    // Set the webViewTranslation according to layout height
                    activity.setWebViewTranslation(layout.height)
                }
            })
        }
        // Request layout again after changing the minimum height
        activity.findViewById<Toolbar>(R.id.toolbar).requestLayout()
    }
}
