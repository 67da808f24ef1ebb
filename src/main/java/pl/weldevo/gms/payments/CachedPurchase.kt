package pl.weldevo.gms.payments

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.android.billingclient.api.Purchase

@Entity(tableName = "gms_purchases")
data class CachedPurchase(
    val data: Purchase
) {
    @Ignore
    val purchaseToken: String = data.c()

    /**
     * Left at 0, Room treats the key as unset and assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var state: Int = 0

    // A cached purchase also equals the raw purchase it wraps
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CachedPurchase -> data == other.data
            is Purchase -> data == other
            else -> false
        }
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
