/*
 * Builds the billing, payments and ad managers that AppModule exposes. Every call constructs a new
 * instance. Billing and ads receive the whole AppConfig, while payments gets only its store id
 * together with the main activity.
 */
package pl.weldevo.guitars

import android.app.Application
import lib.framework.api.payments.Payments
import lib.framework.core.base.CoreMainActivity
import lib.framework.core.config.AppConfig
import lib.framework.service.billing.BillingManager
import pl.weldevo.gms.ads.AdsManager
import pl.weldevo.gms.payments.PaymentManager

object ServiceFactory {

    /**
     *  Provider logic for billing manager
     */
    fun createBilling(application: Application, appConfig: AppConfig) : BillingManager
            = BillingManager(
        application = application,
        config = appConfig
    )

    /**
     *  Provider logic for payment manager
     */
    fun createPayments( coreMainActivity: CoreMainActivity, appConfig: AppConfig) : Payments
            = PaymentManager(
        mainActivity = coreMainActivity,
        store = appConfig.storeId
    )

    /**
     *  Provider logic for the ad manager
     */
    fun createAds(
        coreMainActivity: CoreMainActivity,
        appConfig: AppConfig
    ): AdsManager {
        return AdsManager(
            coreMainActivity,
            appConfig
        )
    }
}
