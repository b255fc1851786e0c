package pees.browser.pojoksatu.utils

import android.graphics.Color

object DrawableUtils {
    /** The colour [fraction] of the way from [startColor] to [endColor], channel by channel. */
    @JvmStatic
    fun mixColor(fraction: Float, startColor: Int, endColor: Int): Int {
        fun mix(start: Int, end: Int) = (start + (end - start) * fraction).toInt()
        return Color.argb(
            mix(Color.alpha(startColor), Color.alpha(endColor)),
            mix(Color.red(startColor), Color.red(endColor)),
            mix(Color.green(startColor), Color.green(endColor)),
            mix(Color.blue(startColor), Color.blue(endColor))
        )
    }
}
