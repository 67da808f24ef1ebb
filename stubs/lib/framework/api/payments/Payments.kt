// Stand-in for the framework's Payments interface (lib.framework.api.payments), which is not in this repo.
package lib.framework.api.payments

import com.android.billingclient.api.Purchase

interface Payments {

    /**
     * Takes the owned purchases as billing reported them, replacing what was known before.
     */
    fun updatePurchases(purchases: List<Purchase>)

    fun hasOwnedPurchase() : Boolean
}
