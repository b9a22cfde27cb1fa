// Stand-in for Google Mobile Ads: a blank interstitial.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd : FullScreenAd() {
    companion object {
        /**
         * Context and request go unused, unlike the real loader.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            com.google.android.gms.ads.load(adUnitId, ::InterstitialAd, callback::onAdLoaded)
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(ad: InterstitialAd)
}
