/*
 * Binds Photo items into a RecyclerView in which some entries are native ad slots instead of
 * images. A Photo whose thumbnail equals "native" gets view type VIEW_NATIVE and is filled from a
 * random ad in MyAdsAssistant.admobNativeAds; any other Photo shows its thumbnail image and
 * reports taps through the callback set with setOnClickListener. viewHolder supplies one holder
 * per view type, in the order VIEW_ITEM, VIEW_NATIVE, matching the constants 0 and 1.
 */
package com.allarix.masmasstudio.presentation.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.databinding.ItemRowNativeAdBinding
import com.dravivan.myadslibrary.ext.gone
import com.dravivan.myadslibrary.ext.invis
import com.dravivan.myadslibrary.ext.loadImageFromUrl
import com.dravivan.myadslibrary.ext.visible
import com.allarix.masmasstudio.databinding.ItemRowPhotoBinding
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.presentation.base.BaseMultipleAdapter
import com.allarix.masmasstudio.presentation.base.BaseViewHolder
import com.bumptech.glide.Glide

class AdapterImage : BaseMultipleAdapter<Photo>() {
    /**
     * Null until setOnClickListener is called; taps before that are ignored.
     */
    private var callback: ((Photo) -> Unit)? = null

    fun setOnClickListener(newCallback: (Photo) -> Unit) {
        callback = newCallback
    }

    /**
     * Index 0 is the photo holder and index 1 the ad holder, lining up with VIEW_ITEM and
     * VIEW_NATIVE.
     */
    override fun viewHolder(parent: ViewGroup): ArrayList<RecyclerView.ViewHolder> {
        return arrayListOf(
            MainViewHolder(ItemRowPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)),
            NativeAdmobViewHolder(ItemRowNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        )
    }

    override fun setViewType(position: Int): Int {
        val photo = data[position]
        return when {
            // Only a thumbnail of exactly "native" marks an ad slot; every other string is treated
            // as a photo.
            photo.thumbnail == "native" -> VIEW_NATIVE
            else -> VIEW_ITEM
        }
    }

    override fun convert(viewHolder: RecyclerView.ViewHolder, item: Photo, position: Int, viewType: Int) {
        if (item.thumbnail == "native") {
            // The cast holds because setViewType chose VIEW_NATIVE for this same marker; when no
            // native ads are loaded, the early return leaves the row as it was.
            val nativeBinding = (viewHolder as NativeAdmobViewHolder).binding

            // get native ad
            val nativeAd = MyAdsAssistant.admobNativeAds.randomOrNull() ?: return

            // set item view
            val adView = nativeBinding.nativeAdView
            // Asset views are registered on the ad view before setNativeAd is called below.
            adView.mediaView = nativeBinding.adMedia
            adView.callToActionView = nativeBinding.adCallToAction
            adView.iconView = nativeBinding.adAppIcon

            // call to action
            if (nativeAd.callToAction == null) (adView.callToActionView!!).invis()
            else {
                (adView.callToActionView!!).visible()
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }

            // icon
            if (nativeAd.icon == null) (adView.iconView!!).gone()
            else {
                (adView.iconView!!).visible()
                // Glide loads the icon drawable into the same view registered as iconView.
                Glide.with(nativeBinding.root.context).load(nativeAd.icon!!.drawable).into(nativeBinding.adAppIcon)
            }

            // Called last, once every asset view is set up.
            adView.setNativeAd(nativeAd)
        } else {
            val mainBinding = (viewHolder as MainViewHolder).binding
            val photo = mainBinding.photo
            // For ordinary photos the thumbnail string is used as the image URL.
            photo.loadImageFromUrl(item.thumbnail)

            // item click
            mainBinding.root.setOnClickListener {
                // The listener is replaced on every bind, so a recycled row reports the Photo it
                // currently shows.
                callback?.let { it(item) }
            }
        }
    }

    inner class MainViewHolder(binding: ItemRowPhotoBinding) : BaseViewHolder<ItemRowPhotoBinding>(binding)
    inner class NativeAdmobViewHolder(binding: ItemRowNativeAdBinding) : BaseViewHolder<ItemRowNativeAdBinding>(binding)

    companion object {
        const val VIEW_ITEM = 0
        const val VIEW_NATIVE = 1
    }
}
