// Stand-in for the base library's MarketLinks (lib.base.util.market), which is not in this repo.
package lib.base.util.market

import android.app.Activity
import android.content.Intent
import android.net.Uri

object MarketLinks {

    /**
     * Opens the store page of the given package.
     */
    @JvmStatic
    fun openAppPage(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
