// Stand-in for the billing library's Purchase (com.android.billingclient.api), which is not served here.
package com.android.billingclient.api

import org.json.JSONException
import org.json.JSONObject

/**
 * A purchase as the store's JSON plus its signature. Equal when both strings are equal.
 */
class Purchase @Throws(JSONException::class) constructor(
    private val json: String,
    private val signature: String
) {
    private val parsed = JSONObject(json)

    /** The original JSON. */
    fun a() : String = json

    /** The purchase token, from the JSON's "purchaseToken" field. */
    fun c() : String = parsed.optString("purchaseToken")

    /** The signature. */
    fun d() : String = signature

    override fun equals(other: Any?): Boolean {
        return other is Purchase && json == other.json && signature == other.signature
    }

    override fun hashCode(): Int {
        return 31 * json.hashCode() + signature.hashCode()
    }
}
