// Stand-in for the billing library's SkuDetails (com.android.billingclient.api), which is not served here.
package com.android.billingclient.api

import org.json.JSONException
import org.json.JSONObject

/**
 * Product details read from the store's JSON.
 */
class SkuDetails @Throws(JSONException::class) constructor(private val json: String) {

    private val parsed = JSONObject(json)

    /** The product id; getSku() from Java. */
    val sku : String
        get() = parsed.optString("productId")

    /** The type. */
    fun e() : String = parsed.optString("type")

    /** The price. */
    fun b() : String = parsed.optString("price")

    /** The title. */
    fun d() : String = parsed.optString("title")

    /** The description. */
    fun a() : String = parsed.optString("description")

    // SkuDetailsCache strips the 12-character prefix to get the JSON back.
    override fun toString(): String = "SkuDetails: $json"
}
