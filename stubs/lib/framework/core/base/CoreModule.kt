// Stand-in for the framework's CoreModule (lib.framework.core.base), which is not in this repo.
package lib.framework.core.base

import lib.framework.api.ads.Ads
import lib.framework.api.billing.Billing
import lib.framework.api.payments.Payments
import lib.framework.core.config.AppConfig

/**
 * Provides the services a CoreMainActivity uses. The app subclasses it (AppModule).
 */
abstract class CoreModule(activity: CoreMainActivity) {

    abstract fun appConfig() : AppConfig

    abstract fun billing() : Billing

    abstract fun payments() : Payments

    abstract fun ads() : Ads

    abstract fun mainActivity() : CoreMainActivity
}
