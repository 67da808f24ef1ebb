/*
 * Runs the purchase DAO against a throwaway in-memory database: it stores two purchases, finds
 * one, then clears the table. A purchase is also sent through PurchaseSerializer and back.
 */
package pl.weldevo.gms.payments

import androidx.room.Room
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The purchase cache in LocalBillingDb and its PurchaseSerializer. */
@RunWith(RobolectricTestRunner::class)
class PurchaseCacheTest {

    @Test
    fun cachesFindsAndClearsPurchases() {
        // An in-memory database starts empty and leaves the app's shared LocalBillingDb instance
        // untouched.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalBillingDb::class.java).build()
        val dao = db.purchaseDao()
        val p1 = Purchase("{\"purchaseToken\":\"t1\"}", "sig1")
        val p2 = Purchase("{\"purchaseToken\":\"t2\"}", "sig2")
        runBlocking {
            dao.insertPurchases(arrayOf(p1, p2))
            // Rows are mapped back to their Purchase and compared as a set, so row order does not
            // matter.
            assertEquals(setOf(p1, p2), dao.getPurchasesFlow().first().map { it.data }.toSet())
            val found = dao.cachePurchase(p2)
            assertEquals(p2, found.data)
            // The token comes from the purchaseToken field of the purchase JSON.
            assertEquals("t2", found.purchaseToken)
            dao.refreshPurchases()
            assertTrue(dao.getPurchasesFlow().first().isEmpty())
        }
        db.close()
    }

    @Test
    fun serializerRoundTripsAndRejectsUnsplitData() {
        val s = PurchaseSerializer()
        val p = Purchase("{\"purchaseToken\":\"t1\"}", "sig1")
        assertEquals(p, s.deserialize(s.serialize(p)))
        // Data with no separate signature part makes deserialize fail with an index error rather
        // than return a purchase.
        assertThrows(IndexOutOfBoundsException::class.java) { s.deserialize("{}") }
    }
}
