// Stand-in for the app-open ad library: it keeps its configs and loads nothing.
package com.lazygeniouz.aoa

import android.app.Application
import com.lazygeniouz.aoa.configs.Configs

class AppOpenAdManager private constructor(val configs: Configs) {
    fun loadAppOpenAd() {}

    companion object {
        fun get(application: Application, configs: Configs) = AppOpenAdManager(configs)
    }
}
