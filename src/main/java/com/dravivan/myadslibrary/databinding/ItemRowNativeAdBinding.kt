/*
 * Binds the native-ad row's views so an adapter can fill the media, call-to-action button and icon
 * inside its NativeAdView.
 */
package com.dravivan.myadslibrary.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.dravivan.myadslibrary.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

class ItemRowNativeAdBinding(override val root: View) : ViewBinding {
    val nativeAdView: NativeAdView = root.findViewById(R.id.nativeAdView)
    val adMedia: MediaView = root.findViewById(R.id.adMedia)
    val adCallToAction: Button = root.findViewById(R.id.adCallToAction)
    val adAppIcon: ImageView = root.findViewById(R.id.adAppIcon)

    companion object {
        // Takes the parent so the row inflates against its RecyclerView; without @JvmStatic it is
        // reached through the companion.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemRowNativeAdBinding(inflater.inflate(R.layout.item_row_native_ad, parent, attachToParent))
    }
}
