/*
 * Application entry point that, at process start, initializes the ads SDK, plants a Timber debug
 * tree, starts Koin with the app module and then loads an app-open ad. HomeActivity and
 * PreviewParallaxActivity are passed to the app-open config as its disabled classes.
 */
package com.allarix.masmasstudio

import android.app.Application
import android.util.Log
import com.dravivan.myadslibrary.MyAds
import com.allarix.masmasstudio.config.AdsUtils
import com.allarix.masmasstudio.di.myAppModule
import com.allarix.masmasstudio.presentation.main.HomeActivity
import com.allarix.masmasstudio.presentation.main.PreviewParallaxActivity
import com.lazygeniouz.aoa.AppOpenAdManager
import com.lazygeniouz.aoa.configs.Configs
import com.lazygeniouz.aoa.idelay.InitialDelay
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    companion object {
        /**
         * Logs at error level under a fixed tag, so the output is visible in logcat whatever its
         * filter level; any value is printed through toString.
         */
        fun log(value: Any) {
            Log.e("APPLOG : ", value.toString())
        }
    }

    override fun onCreate() {
        super.onCreate()

        MyAds.init(this)

        Timber.plant(Timber.DebugTree())

        // Now initiating the Koin instance
        startKoin {
            // Koin must be started before anything is injected; the application context is passed
            // in so that modules can build objects that need a context.
            androidContext(this@App)
            modules(myAppModule)
        }



        //--------------------------- Using App Open Ads
        AppOpenAdManager.get(
            this,
            Configs(
                initialDelay = InitialDelay.NONE,
                openAdId = AdsUtils.ADMOB_OPEN_ID,
                disabledAppOpenClasses = arrayListOf(
                    HomeActivity::class.java,
                    PreviewParallaxActivity::class.java,
                )
            )
        ).loadAppOpenAd()
    }


}
