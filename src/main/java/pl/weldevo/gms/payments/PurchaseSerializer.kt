/*
 * Stores a Purchase in one string column by joining two of its values with '|', and rebuilds it by
 * splitting that string and passing both parts to the Purchase constructor.
 */
package pl.weldevo.gms.payments

import androidx.room.TypeConverter
import com.android.billingclient.api.Purchase
import org.json.JSONException

class PurchaseSerializer {
    @TypeConverter
    fun serialize(purchase: Purchase): String {
        return purchase.a() + "|" + purchase.d()
    }

    @TypeConverter
    @Throws(JSONException::class)
    fun deserialize(data: String): Purchase
            = data.split('|')
                .let{ Purchase(it[0], it[1]) }

}
