// Stand-in for the framework's store billing (lib.framework.service.billing.BillingManager), which is
// not in this repo. It answers as for an unpaid user unless a test adds an owned purchase.
package lib.framework.service.billing

import android.app.Application
import com.android.billingclient.api.Purchase
import lib.framework.api.billing.Billing
import lib.framework.core.config.AppConfig

class BillingManager(application: Application, config: AppConfig) : Billing {

    override fun queryOwnedPurchases() : List<Purchase> {
        return ownedPurchases.toList()
    }

    /**
     * Shared by every instance, since AppModule builds a new manager on each billing() call.
     * Only tests call these; the app never does.
     */
    companion object {
        private val ownedPurchases = mutableListOf<Purchase>()

        @JvmStatic
        fun addOwnedPurchase(purchase: Purchase) {
            ownedPurchases.add(purchase)
        }

        @JvmStatic
        fun clearOwnedPurchases() {
            ownedPurchases.clear()
        }
    }
}
