/*
 * Builds the app's AppConfig for Google Play with fixed interstitial ad unit ids, no test devices
 * and debug mode off; as a lambda it can be passed straight to lazy.
 */
package pl.weldevo.guitars

import lib.framework.api.store.Store
import lib.framework.core.config.AppConfig

internal val AppConfigFactory: () -> AppConfig = {
    AppConfig(
        normalInterstitialId = "ca-app-pub-0000000000000000/0000000001",
        premiumInterstitialId = "ca-app-pub-0000000000000000/0000000002",
        testInterstitialId = "ca-app-pub-3940256099942544/5224354917",
        storeId = Store.GOOGLE_PLAY,
        testDevices = arrayListOf(),
        inDebugMode = false
    )
}
