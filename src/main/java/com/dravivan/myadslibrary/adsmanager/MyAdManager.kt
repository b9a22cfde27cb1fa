/*
 * Loads native and interstitial ads through Google Mobile Ads for one activity and keeps at most
 * one loaded interstitial. showInterstitial consumes that ad and runs the listener when it is
 * dismissed, or at once when none is loaded.
 */
package com.dravivan.myadslibrary.adsmanager

import android.app.Activity
import android.util.Log
import com.dravivan.myadslibrary.OnAppItemClickListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

class MyAdManager(private val activity: Activity) {
    private var interstitialAd: InterstitialAd? = null

    fun loadNativeAd(adUnitId: String, onLoaded: (NativeAd) -> Unit) =
        AdLoader.Builder(activity, adUnitId).forNativeAd(onLoaded).build().loadAd(AdRequest.Builder().build())

    fun loadInterstitial(adUnitId: String) =
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })

    fun showInterstitial(activity: Activity, listener: OnAppItemClickListener) {
        val ad = interstitialAd ?: return listener.onClick()
        // Cleared before showing, so each ad shows once and loadInterstitial is needed again for
        // the next one.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = listener.onClick()
        }
        // AppTest looks for this exact tag and message to tell that an ad was shown.
        Log.d("MyAds", "Showing interstitial")
        ad.show(activity)
    }
}
