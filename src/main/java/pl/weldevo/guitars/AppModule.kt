/*
 * Connects the app to the core framework by supplying its config and building billing, payments
 * and ads services through ServiceFactory, all from the activity the module was created with.
 */
package pl.weldevo.guitars

import lib.framework.api.ads.Ads
import lib.framework.api.billing.Billing
import lib.framework.api.payments.Payments
import lib.framework.core.base.CoreMainActivity
import lib.framework.core.base.CoreModule
import lib.framework.core.config.AppConfig

/**
 *  All remote connections and injectable components are provided here
 */
class AppModule(private val coreMainActivity: CoreMainActivity) : CoreModule(coreMainActivity) {

    /**
     * The config is built on the first appConfig() call, and the same instance is returned after
     * that.
     */
    private val config : AppConfig by lazy(AppConfigFactory)

    override fun appConfig() : AppConfig {
        return config
    }

    /**
     * Billing is built from the Application rather than the activity. Each call here creates a new
     * manager, since nothing is cached.
     */
    override fun billing() : Billing {
        val application = mainActivity().application
        return ServiceFactory.createBilling(application, appConfig())
    }

    override fun payments() : Payments {
        return ServiceFactory.createPayments(mainActivity(), appConfig())
    }

    override fun ads() : Ads {
        return ServiceFactory.createAds(mainActivity(), appConfig())
    }

    override fun mainActivity() : CoreMainActivity {
        return coreMainActivity
    }
}
