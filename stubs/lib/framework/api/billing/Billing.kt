// Stand-in for the framework's Billing interface (lib.framework.api.billing), which is not in this repo.
package lib.framework.api.billing

import com.android.billingclient.api.Purchase

interface Billing {

    /**
     * The purchases the store says the user owns; empty for a free user.
     */
    fun queryOwnedPurchases() : List<Purchase>
}
