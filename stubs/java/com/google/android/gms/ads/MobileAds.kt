// Stand-in for Google Mobile Ads, with no ad service: a blank ad unit id loads nothing, else a
// blank ad; show() shows nothing.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        listener.onInitializationComplete(InitializationStatus(emptyMap()))
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

open class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        // Dismissal fires at once here, while in Google Mobile Ads it fires only after the user
        // closes the displayed ad.
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }
}

fun <T> load(adUnitId: String, ad: () -> T, onLoaded: (T) -> Unit) {
    if (adUnitId.isNotBlank()) onLoaded(ad())
}

class AdLoader(private val adUnitId: String, private val onLoaded: (NativeAd) -> Unit) {
    fun loadAd(request: AdRequest) = load(adUnitId, ::NativeAd, onLoaded)

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: (NativeAd) -> Unit = {}
        fun forNativeAd(onLoaded: (NativeAd) -> Unit) = apply { this.onLoaded = onLoaded }
        fun build() = AdLoader(adUnitId, onLoaded)
    }
}
