/*
 * Room DAO over gms_sku_details that separates one-time products from subscriptions by the
 * is_subscription flag. It also turns a billing SkuDetails into a SkuDetailsEntity row.
 */
package pl.weldevo.gms.payments

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.billingclient.api.SkuDetails
import lib.framework.api.payments.model.SkuDetailsEntity

@Dao
interface SkuDetailsCache {

    /**
     * These LiveData queries run on Room's executor and emit again whenever the table changes.
     */
    @Query("SELECT * FROM gms_sku_details where is_subscription = 0")
    fun getSkuDetails(): LiveData<List<SkuDetailsEntity>>

    @Query("SELECT * FROM gms_sku_details where is_subscription = 1")
    fun getSubscriptionDetails(): LiveData<List<SkuDetailsEntity>>

    /**
     * This lookup and the insert run on the calling thread; Room rejects main-thread queries
     * unless the database builder allows them, and this one does not.
     */
    @Query("SELECT * FROM gms_sku_details WHERE sku = :skuId")
    fun findSkuDetails(skuId: String): SkuDetailsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSkuDetails(skuDetails: SkuDetailsEntity)

    fun cacheSkuDetails(skuDetails: SkuDetails, isSubscription: Boolean) : SkuDetails {
        // Everything after the first 12 characters of toString() is kept as the stored text.
        // Output shorter than 12 characters throws.
        val originalJson = skuDetails.toString().substring(12)
        insertSkuDetails(
            SkuDetailsEntity(
                skuDetails.sku,
                skuDetails.e(),
                isSubscription,
                skuDetails.b(),
                skuDetails.d(),
                skuDetails.a(),
                originalJson
            )
        )
        // Returns the input unchanged so a caller can cache and use it in one expression.
        return skuDetails
    }
}
