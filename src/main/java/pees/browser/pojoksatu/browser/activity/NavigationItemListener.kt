/*
 * Maps each bottom navigation selection onto a BrowserActivity action: going back, going forward,
 * toggling the speed22 view, starting Main2 or opening bookmarks. Every selection, even an id no
 * branch matches, is reported as handled.
 */
package pees.browser.pojoksatu.browser.activity

import android.content.Intent
import android.view.MenuItem
import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView

import pees.browser.pojoksatu.Main2
import pees.browser.pojoksatu.R

internal class NavigationItemListener(
    private val activity: BrowserActivity
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.back_btn -> activity.navBack()
            R.id.forward_btn -> activity.navForward()
            R.id.dial -> {
                activity.toggleVisibility(activity.findViewById(R.id.speed22))
            }
            // Home turns off the proxy and hides speed22 first, then posts the Main2 launch to the
            // current thread's looper with zero delay, so the launch runs only after this callback
            // has returned.
            R.id.home2 -> {
                activity.proxyUtils.turnOffProxy(activity)
                activity.findViewById<View>(R.id.speed22).visibility = View.GONE
                android.os.Handler().postDelayed(object : Runnable {override fun run(){
                    val intent = Intent(activity, Main2::class.java)
                    activity.startActivity(intent);
                }}, 0)
            }
            R.id.action_bookmarks -> {
                activity.openBookmarks()
            }
        }
        return true
    }

}
