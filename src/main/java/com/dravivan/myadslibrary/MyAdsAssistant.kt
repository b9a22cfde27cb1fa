/*
 * Holds ad unit ids and loaded native ads, and forwards load and show requests to the MyAdManager
 * set by initManager; before that call, loads do nothing.
 */
package com.dravivan.myadslibrary

import android.app.Activity
import com.allarix.masmasstudio.config.AdsUtils
import com.dravivan.myadslibrary.adsmanager.MyAdManager
import com.google.android.gms.ads.nativead.NativeAd

object MyAdsAssistant {
    var nativeAdId = AdsUtils.ADMOB_NATIVE_ID
    var interstitialAdId = AdsUtils.ADMOB_INTERSTITIAL_ID
    var interstitialInterval = AdsUtils.INTERSTITIAL_INTERVAL
    val admobNativeAds = arrayListOf<NativeAd>()
    private var adManager: MyAdManager? = null
    private var interstitialCount = 0

    fun initManager(manager: MyAdManager) {
        adManager = manager
    }

    fun loadNativeAd() {
        adManager?.loadNativeAd(nativeAdId) { admobNativeAds.add(it) }
    }

    fun generateInterstitialAds() {
        adManager?.loadInterstitial(interstitialAdId)
    }

    /** Shows the interstitial on every interstitialInterval-th call; the listener runs either way. */
    fun showInterstitialAds(activity: Activity, listener: OnAppItemClickListener) {
        // With interval 3, calls 3 and 6 reach the manager, and a missing manager runs the
        // listener directly; an interval of 0 throws ArithmeticException.
        if (++interstitialCount % interstitialInterval == 0) adManager?.showInterstitial(activity, listener) ?: listener.onClick()
        else listener.onClick()
    }
}
