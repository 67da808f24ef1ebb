// Stand-in for the framework's AppConfig (lib.framework.core.config), which is not in this repo.
package lib.framework.core.config

import lib.framework.api.store.Store

data class AppConfig(
    val normalInterstitialId: String,
    val premiumInterstitialId: String,
    val testInterstitialId: String,
    val storeId: Store,
    val testDevices: ArrayList<String>,
    val inDebugMode: Boolean
)
