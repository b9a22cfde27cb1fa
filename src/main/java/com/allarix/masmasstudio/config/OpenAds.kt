/*
 * Loads an app-open ad for the AdsUtils.ADMOB_OPEN_ID unit and shows it on the given activity as
 * soon as the load succeeds.
 */
package com.allarix.masmasstudio.config

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

object OpenAds {
    fun show(activity: Activity) {
        AppOpenAd.load(activity, AdsUtils.ADMOB_OPEN_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) = ad.show(activity)
        })
    }
}
