// Stand-in for Google Mobile Ads: a blank native ad and its plain views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd {
    val callToAction: String? = null
    val icon: Image? = null

    class Image(val drawable: Drawable?)
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var callToActionView: View? = null
    var iconView: View? = null

    /**
     * Empty here; the real one registers the ad with the view.
     */
    fun setNativeAd(ad: NativeAd) {}
}
