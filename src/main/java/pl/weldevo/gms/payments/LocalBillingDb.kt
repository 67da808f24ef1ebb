/*
 * Declares the Room database that holds cached SKU details and purchases and hands out one shared
 * instance per process. Purchases are stored as text through PurchaseSerializer, and callers reach
 * both tables through the two DAO accessors.
 */
package pl.weldevo.gms.payments

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import lib.framework.api.payments.model.SkuDetailsEntity

/**
 * Because the builder falls back to destructive migration, raising this version drops and
 * recreates both tables, so all cached rows are lost.
 */
@Database(entities = [SkuDetailsEntity::class, CachedPurchase::class], version = 8, exportSchema = false)
@TypeConverters(PurchaseSerializer::class)
abstract class LocalBillingDb : RoomDatabase() {

    abstract fun skuDetailsDao(): SkuDetailsCache

    abstract fun purchaseDao(): PurchaseRepository

    companion object {
        @Volatile
        private var INSTANCE: LocalBillingDb? = null

        fun getDatabase(context: Context): LocalBillingDb {
            // The unlocked read serves the common case; the second check inside the lock stops two
            // threads racing on the first call from building two databases.
            return INSTANCE ?: synchronized(this) {
                // The application context is used so the singleton holds no reference to an
                // Activity.
                INSTANCE ?: buildDatabase(context.applicationContext).apply{ INSTANCE = this }
            }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context, LocalBillingDb::class.java, "gms_purchase_db")
                .fallbackToDestructiveMigration()
                .build()
    }
}
