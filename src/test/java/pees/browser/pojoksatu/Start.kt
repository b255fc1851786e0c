package pees.browser.pojoksatu

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start (README): launches Main2 as a launcher does, with the speed-dial node from the JSON file
 * named by -Dspeeddial (the sample in stubs/ by default), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun main2() {
        putSpeedDial(File(System.getProperty("speeddial") ?: "stubs/speeddial.json"))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val main2 = Robolectric.buildActivity(Main2::class.java, launch).setup().get()
        println("Page: " + shadowOf(main2.findViewById<WebView>(R.id.webhome)).lastLoadedUrl)
        for (i in 1..10) {
            val id = main2.resources.getIdentifier("text_$i", "id", main2.packageName)
            println("Shortcut $i: " + main2.findViewById<TextView>(id).text)
        }
    }
}
