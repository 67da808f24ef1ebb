// Stand-in for the framework's CoreMainActivity (lib.framework.core.base), which is not in this repo.
package lib.framework.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen that shows ads. The module is built in onCreate; the first ads check runs
 * in onPostCreate, after the subclass has set its layout.
 */
abstract class CoreMainActivity : AppCompatActivity() {

    private lateinit var coreManager: CoreManager

    abstract fun createCoreModule() : CoreModule

    abstract fun hideAds()

    abstract fun showAds()

    fun getManager() : CoreManager {
        return coreManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coreManager = CoreManager(createCoreModule())
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        coreManager.refresh()
    }
}
