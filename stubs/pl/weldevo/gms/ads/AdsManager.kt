// Stand-in for the ad service's AdsManager (pl.weldevo.gms.ads), which is not in this repo.
// It shows nothing.
package pl.weldevo.gms.ads

import lib.framework.api.ads.Ads
import lib.framework.core.base.CoreMainActivity
import lib.framework.core.config.AppConfig

class AdsManager(activity: CoreMainActivity, config: AppConfig) : Ads {

    override fun showAd() {
    }
}
