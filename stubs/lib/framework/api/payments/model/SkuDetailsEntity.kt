// Stand-in for the framework's SkuDetailsEntity (lib.framework.api.payments.model), which is not in this repo.
package lib.framework.api.payments.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached SkuDetails row. is_subscription is stored as 0 or 1.
 */
@Entity(tableName = "gms_sku_details")
data class SkuDetailsEntity(
    @PrimaryKey
    @ColumnInfo(name = "sku")
    val sku: String,
    val type: String,
    @ColumnInfo(name = "is_subscription")
    val isSubscription: Boolean,
    val price: String,
    val title: String,
    val description: String,
    @ColumnInfo(name = "original_json")
    val originalJson: String
)
