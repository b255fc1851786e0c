/*
 * Fills ten shortcut slots on a BrowserActivity from a Firebase Realtime Database snapshot whose
 * children are named icon_1 to icon_10. For each slot in order it sets the label from "name",
 * loads "thumbnail" into the icon with Glide, and attaches a click handler. Slots 1 to 4 and 10
 * get handlers built from this listener and the snapshot. Slots 5 to 9 use inline handlers that
 * read "url", hide the speed22 view and queue a page load through the activity's presenter. Each
 * new snapshot runs the same steps again and replaces the earlier click handlers.
 */
package pees.browser.pojoksatu.browser.activity

import android.os.Handler
import android.view.View
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import pees.browser.pojoksatu.R

class ShortcutsValueListener(val activity: BrowserActivity): ValueEventListener {
    /**
     * Holds the same reference as the constructor property, and every view update below goes
     * through this field.
     */
    private val mainActivity = activity
    override fun onCancelled(error: DatabaseError) {


    }

    /**
     * Slots are filled strictly from 1 to 10, and within a slot the name is read before the
     * thumbnail. So a slot that has a name but no thumbnail gets its new label but keeps its old
     * image and click handler, and no later slot is touched.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A missing child returns from this method at once, so
        // the slots after the missing one keep their previous content.
        mainActivity.text_1.text = dataSnapshot.child("icon_1").child("name").value?.toString() ?: return
        // Glide.with ties the request to the activity's lifecycle. The same drawable is shown
        // while the image loads and also when loading fails.
        Glide.with(mainActivity).load(dataSnapshot.child("icon_1").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_1)
        // The handler gets the snapshot from this delivery, so it acts on that data until a later
        // delivery calls setOnClickListener again and replaces it.
        mainActivity.icon_1.setOnClickListener(IconClickListener1(this,dataSnapshot))
        mainActivity.text_2.text = dataSnapshot.child("icon_2").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_2").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_2)
        mainActivity.icon_2.setOnClickListener(IconClickListener2(this,dataSnapshot))
        mainActivity.text_3.text = dataSnapshot.child("icon_3").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_3").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_3)
        mainActivity.icon_3.setOnClickListener(IconClickListener3(this,dataSnapshot))
        mainActivity.text_4.text = dataSnapshot.child("icon_4").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_4").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_4)
        mainActivity.icon_4.setOnClickListener(IconClickListener4(this,dataSnapshot))
        mainActivity.text_5.text = dataSnapshot.child("icon_5").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_5").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_5)
        mainActivity.icon_5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The URL is read at click time from the snapshot captured here, so a missing
                // "url" child only shows when the icon is tapped, which then does nothing.
                val dataLink = dataSnapshot.child("icon_5").child("url").value?.toString() ?: return

                // Slots 5 to 7 hide this view right away in the click, before the page load is
                // queued.
                val dd = mainActivity.findViewById<View>(R.id.speed22)
                dd.visibility = View.GONE
                // A no-argument Handler binds to the current thread's Looper. With a zero delay,
                // the load runs as a separate message after this click callback returns, not
                // inside it.
                Handler().postDelayed({
                    mainActivity.presenter?.loadUrlInCurrentView(dataLink)

                }, 0)
            }
        })
        mainActivity.text_6.text = dataSnapshot.child("icon_6").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_6").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_6)
        mainActivity.icon_6.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                val dataLink = dataSnapshot.child("icon_6").child("url").value?.toString() ?: return

                val dd = mainActivity.findViewById<View>(R.id.speed22)
                dd.visibility = View.GONE
                Handler().postDelayed({
                    mainActivity.presenter?.loadUrlInCurrentView(dataLink)

                }, 0)
            }

        })
        mainActivity.text_7.text = dataSnapshot.child("icon_7").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_7").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_7)
        mainActivity.icon_7.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                val dataLink = dataSnapshot.child("icon_7").child("url").value?.toString() ?: return

                val dd = mainActivity.findViewById<View>(R.id.speed22)
                dd.visibility = View.GONE
                Handler().postDelayed({
                    mainActivity.presenter?.loadUrlInCurrentView(dataLink)

                }, 0)
            }

        })
        mainActivity.text_8.text = dataSnapshot.child("icon_8").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_8").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_8)
        // Unlike slots 5 to 7, this handler does both steps inside the posted runnable, and it
        // loads the URL before it hides the view.
        mainActivity.icon_8.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                val dataLink = dataSnapshot.child("icon_8").child("url").value?.toString() ?: return
                // The speed22 view stays visible until the queued message runs. The view is then
                // hidden after loadUrlInCurrentView has been called.
                Handler().postDelayed({
                    mainActivity.presenter?.loadUrlInCurrentView(dataLink)
                    val dd = mainActivity.findViewById<View>(R.id.speed22)
                    dd.visibility = View.GONE

                }, 0)
            }

        })
        mainActivity.text_9.text = dataSnapshot.child("icon_9").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_9").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_9)
        // Same flow as slot 8: the URL is checked at click time, and the hide happens after the
        // load inside the queued message.
        mainActivity.icon_9.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                val dataLink = dataSnapshot.child("icon_9").child("url").value?.toString() ?: return
                Handler().postDelayed({
                    mainActivity.presenter?.loadUrlInCurrentView(dataLink)
                    val dd = mainActivity.findViewById<View>(R.id.speed22)
                    dd.visibility = View.GONE

                }, 0)
            }

        })
        // Slot 10 is reached only if every earlier slot had both a name and a thumbnail. For
        // example, if icon_3 has no name, slots 3 to 10 all keep their previous content.
        mainActivity.text_10.text = dataSnapshot.child("icon_10").child("name").value?.toString() ?: return
        Glide.with(mainActivity).load(dataSnapshot.child("icon_10").child("thumbnail").value?.toString() ?: return)
                .placeholder(R.drawable.pojoksatu).error(R.drawable.pojoksatu)
                .into(mainActivity.icon_10)
        // This is the last step of the method, so slot 10 gets a new handler only when the whole
        // snapshot, up to its own thumbnail, was present.
        mainActivity.icon_10.setOnClickListener(IconClickListener10(this,dataSnapshot))

    }

}
