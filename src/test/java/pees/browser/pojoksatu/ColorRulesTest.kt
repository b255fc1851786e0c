/*
 * Checks the darkness rule and the colour mixing with worked values.
 */
package pees.browser.pojoksatu

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pees.browser.pojoksatu.utils.DrawableUtils
import pees.browser.pojoksatu.utils.Utils

class ColorRulesTest {
    @Test
    fun darkColoursAreToldFromLightOnes() {
        assertTrue(Utils.isColorTooDark(Color.rgb(20, 20, 60)))
        assertFalse(Utils.isColorTooDark(Color.YELLOW))
    }

    @Test
    fun mixesGoFromTheStartColourToTheEnd() {
        assertEquals(Color.RED, DrawableUtils.mixColor(0f, Color.RED, Color.BLUE))
        assertEquals(Color.BLUE, DrawableUtils.mixColor(1f, Color.RED, Color.BLUE))
        assertEquals(Color.rgb(127, 127, 127), DrawableUtils.mixColor(0.5f, Color.BLACK, Color.WHITE))
        // mixTwoColors(RED, BLUE, 0.25) is mixColor(0.75, RED, BLUE): 255 − 255 × 0.75 = 63.75
        // truncates to 63 red, and 255 × 0.75 = 191.25 truncates to 191 blue.
        assertEquals(Color.rgb(63, 0, 191), Utils.mixTwoColors(Color.RED, Color.BLUE, 0.25f))
    }
}
