package pees.browser.pojoksatu

import android.os.Looper
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Plays the server's part: puts the speed-dial node's content, read from a JSON file, into the database. */
fun putSpeedDial(file: File = File("stubs/speeddial.json")) {
    fun tree(node: Any): Any = if (node is JSONObject) node.keys().asSequence().associateWith { tree(node.get(it)) } else node
    FirebaseDatabase.getInstance().reference.child("speeddial").setValue(tree(JSONObject(file.readText())))
}

/** Runs posted main-thread work until [done] holds, giving background work (filters, Palette) time to finish. */
fun idleUntil(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}
