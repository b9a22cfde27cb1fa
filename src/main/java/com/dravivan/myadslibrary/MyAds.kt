/*
 * Initializes the Google Mobile Ads SDK, logs the state of each mediation adapter once setup
 * finishes, and plants a Timber debug tree.
 */
package com.dravivan.myadslibrary

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds
import timber.log.Timber

class MyAds {

    companion object {
        fun initStartAppAndUnity(context: Context) {
        }

        fun init(context: Context) {
            // The callback runs later, after initialization completes, so the adapter lines appear
            // in the log after init has returned; each line has the adapter's class name, status
            // description and latency.
            MobileAds.initialize(context) { initializationStatus ->
                val statusMap = initializationStatus.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]
                    val result = String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status!!.description, status.latency
                    )
                    Log.d("MyAds", result)
                }

            }
            Timber.plant(Timber.DebugTree())
        }


    }

}
