package pees.browser.pojoksatu.utils

import android.graphics.Color

object Utils {
    /** True when the colour's perceived brightness is under a quarter of white's. */
    @JvmStatic
    fun isColorTooDark(color: Int): Boolean =
        0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 64

    /** Each channel takes [amount] of [color1] and the rest of [color2]. */
    @JvmStatic
    fun mixTwoColors(color1: Int, color2: Int, amount: Float): Int =
        DrawableUtils.mixColor(1f - amount, color1, color2)
}
