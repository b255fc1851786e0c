package pees.browser.pojoksatu.browser.activity

import android.view.View

import com.google.firebase.database.DataSnapshot

import pees.browser.pojoksatu.R

/************************************************************
 * 4TH ICONS
 */
internal class IconClickListener4(
    private val listener: ShortcutsValueListener,
    private val dataSnapshot: DataSnapshot
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Reads from the snapshot captured when the listener was built. A missing icon_4 url
        // ends the click here, with nothing hidden or loaded.
        val stringData =  dataSnapshot.child("icon_4").child("url").getValue()?.toString() ?: return
        listener.activity.findViewById<View>(R.id.speed22).visibility = View.GONE
        // Loads after speed22 is hidden, on a later message. Nothing loads if presenter is null.
        android.os.Handler().postDelayed(object : Runnable {override fun run(){
            listener.activity.presenter?.loadUrlInCurrentView(stringData)
        }}, 0)
    }
}
