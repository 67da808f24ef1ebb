// Stand-in for the framework's manager behind CoreMainActivity.getManager(), which is not in this repo.
package lib.framework.core.base

/**
 * Joins the module's services: billing says what is owned, payments keeps it, and the activity
 * hides or shows its ads area by the answer.
 */
class CoreManager(private val module: CoreModule) {

    fun refresh() {
        val payments = module.payments()
        payments.updatePurchases(module.billing().queryOwnedPurchases())
        if (payments.hasOwnedPurchase()) {
            module.mainActivity().hideAds()
        } else {
            module.mainActivity().showAds()
            module.ads().showAd()
        }
    }
}
