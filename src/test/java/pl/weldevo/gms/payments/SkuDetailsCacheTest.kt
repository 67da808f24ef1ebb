/*
 * Stores product details through the details DAO on an in-memory database. One-off and
 * subscription products must land in separate LiveData lists, and a later entry for the same
 * product must replace the earlier one.
 */
package pl.weldevo.gms.payments

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lib.framework.api.payments.model.SkuDetailsEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The product details cache in LocalBillingDb. */
@RunWith(RobolectricTestRunner::class)
class SkuDetailsCacheTest {

    private fun json(sku: String, type: String, price: String) =
        "{\"productId\":\"$sku\",\"type\":\"$type\",\"price\":\"$price\",\"title\":\"T\",\"description\":\"D\"}"

    /**
     * Room's LiveData fills in from a background query and reaches observers through the main
     * looper. Each of up to 200 rounds therefore idles the looper and then sleeps 10 ms. After
     * about 2 s it gives up and returns null.
     */
    private fun <T> LiveData<T>.await(): T? {
        var value: T? = null
        observeForever { value = it }
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (value != null) break
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun cachesInAppAndSubscriptionDetailsApart() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalBillingDb::class.java).build()
        val dao = db.skuDetailsDao()
        val inApp = SkuDetails(json("a", "inapp", "5 zł"))
        val sub = SkuDetails(json("b", "subs", "9 zł"))
        // The DAO calls run on an IO thread instead of the test's main-looper thread.
        runBlocking(Dispatchers.IO) {
            dao.cacheSkuDetails(SkuDetails(json("a", "inapp", "1 zł")), false)
            // Caching product a again replaces its earlier price, and the call hands back the very
            // object it was given.
            assertSame(inApp, dao.cacheSkuDetails(inApp, false))
            dao.cacheSkuDetails(sub, true)
            // The false flag marks a non-subscription entry, and the stored JSON is the one that
            // was passed in.
            assertEquals(SkuDetailsEntity("a", "inapp", false, "5 zł", "T", "D", json("a", "inapp", "5 zł")),
                dao.findSkuDetails("a"))
            assertNull(dao.findSkuDetails("c"))
        }
        assertEquals(listOf("a"), dao.getSkuDetails().await()!!.map { it.sku })
        assertEquals(listOf("b"), dao.getSubscriptionDetails().await()!!.map { it.sku })
        db.close()
    }
}
