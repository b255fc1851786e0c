/*
 * Derives a UI color from a generated palette, then animates toward it over 300 ms. Each frame
 * blends from activity.currentUiColor to that color and stores the blend back into currentUiColor.
 * The frame paints the window background when shouldShowTabsInDrawer is set, and tints the tab
 * drawable otherwise.
 */
package pees.browser.pojoksatu.browser.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette

import pees.browser.pojoksatu.R
import pees.browser.pojoksatu.extensions.tint
import pees.browser.pojoksatu.utils.DrawableUtils
import pees.browser.pojoksatu.utils.Utils

internal class ToolbarPaletteListener(
    private val activity: BrowserActivity,
    private val defaultColor: Int, // The default color of the background
    private val tabBackground: Drawable?
) : Palette.PaletteAsyncListener {

    override fun onGenerated(palette: Palette?) {
        // A null palette or a missing vibrant swatch falls back to defaultColor; the OR with
        // Color.BLACK sets alpha to 0xFF, so the color is opaque.
        var color = (palette?.getVibrantColor(defaultColor) ?: defaultColor) or Color.BLACK
        // The color is mixed with defaultColor at 0.25 when tabs are outside the drawer or the
        // color is too dark.
        if (!activity.shouldShowTabsInDrawer || Utils.isColorTooDark(color)) {
            color = Utils.mixTwoColors(defaultColor, color, 0.25f)
        }

        val window = activity.window
        if (!activity.shouldShowTabsInDrawer) {
            window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
        activity.getSearchBarColor(activity.currentUiColor, defaultColor)
        activity.getSearchBarColor(color, defaultColor)
        val anim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // mix the color based on the time
                val mix = DrawableUtils.mixColor(interpolatedTime, activity.currentUiColor, color)
                if (activity.shouldShowTabsInDrawer) {
                    activity.backgroundDrawable.color = mix
                    activity.mainHandler.post { window.setBackgroundDrawable(activity.backgroundDrawable) }
                } else {
                    tabBackground?.tint(mix)
                }
                // Because this is written on every frame, the next frame mixes from the last blend
                // rather than from the starting color.
                activity.currentUiColor = mix

                // Set the toolbar color
                activity.findViewById<ConstraintLayout>(R.id.toolbar_layout).setBackgroundColor(Color.GRAY)
                // Animate the search box color change
                activity.searchBackground?.background?.tint(Color.GRAY)
            }
        }
        anim.duration = 300
        activity.findViewById<ConstraintLayout>(R.id.toolbar_layout).startAnimation(anim)
    }
}
