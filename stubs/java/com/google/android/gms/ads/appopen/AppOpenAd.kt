// Stand-in for Google Mobile Ads: a blank app-open ad.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class AppOpenAd : FullScreenAd() {
    abstract class AppOpenAdLoadCallback {
        abstract fun onAdLoaded(ad: AppOpenAd)
    }

    companion object {
        /**
         * Loads synchronously, ignoring context and request, unlike the asynchronous real load.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            com.google.android.gms.ads.load(adUnitId, ::AppOpenAd, callback::onAdLoaded)
    }
}
