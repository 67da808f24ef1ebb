/*
 * Room DAO for gms_purchases. Because the data column holds the serializer's string form, lookups
 * by purchase compare those strings.
 */
package pl.weldevo.gms.payments

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseRepository {

    @Query("SELECT * FROM gms_purchases")
    fun getPurchasesFlow() : Flow<List<CachedPurchase>>

    /**
     * A new CachedPurchase has key 0, so Room assigns a fresh row id to each insert instead of
     * replacing an existing row.
     */
    suspend fun insertPurchases(purchases: Array<Purchase>) {
        purchases.forEach { insertPurchase(CachedPurchase(it)) }
    }

    @Query("SELECT * FROM gms_purchases WHERE data = :purchase")
    suspend fun cachePurchase(purchase: Purchase): CachedPurchase


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(cachedPurchase: CachedPurchase)

    /**
     * Removes every cached purchase row.
     */
    @Query("DELETE FROM gms_purchases")
    suspend fun refreshPurchases()
}
