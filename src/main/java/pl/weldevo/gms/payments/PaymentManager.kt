/*
 * Answers the Payments interface from the local purchase table, wrapping each DAO call in
 * runBlocking: updatePurchases replaces the stored rows, and hasOwnedPurchase checks one snapshot
 * of them.
 */
package pl.weldevo.gms.payments

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lib.framework.api.payments.Payments
import lib.framework.api.store.Store
import lib.framework.core.base.CoreMainActivity

/**
 * Keeps the owned purchases in LocalBillingDb and answers from there. The DAO calls block;
 * Room runs them on its own executor, so this may be called from the main thread.
 */
class PaymentManager(mainActivity: CoreMainActivity, val store: Store) : Payments {

    private val purchaseDao = LocalBillingDb.getDatabase(mainActivity).purchaseDao()

    /**
     * The cache is emptied first, so it holds exactly the given purchases.
     */
    override fun updatePurchases(purchases: List<Purchase>) {
        // runBlocking returns only after the insert, so a later hasOwnedPurchase sees the new
        // rows.
        runBlocking {
            purchaseDao.refreshPurchases()
            purchaseDao.insertPurchases(purchases.toTypedArray())
        }
    }

    override fun hasOwnedPurchase() : Boolean {
        // first() takes the current list and stops collecting; an empty table gives false.
        return runBlocking { purchaseDao.getPurchasesFlow().first().isNotEmpty() }
    }
}
