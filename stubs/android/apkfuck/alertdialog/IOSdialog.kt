// Stand-in for the apkfuck.alertdialog library, which no registry serves and whose behaviour is
// unknown: MainActivity calls showDialog before its own setup, and nothing else in the program
// depends on what it shows, so it shows nothing.
package apkfuck.alertdialog

import android.app.Activity

object IOSdialog {
    @JvmStatic
    fun showDialog(activity: Activity) {}
}
