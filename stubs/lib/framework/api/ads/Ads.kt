// Stand-in for the framework's Ads interface (lib.framework.api.ads), which is not in this repo.
package lib.framework.api.ads

interface Ads {

    fun showAd()
}
