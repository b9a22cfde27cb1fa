/*
 * View extensions that switch visibility and load a URL into an image view with Glide. INVISIBLE
 * keeps the view's layout space, while GONE removes it from the layout.
 */
package com.dravivan.myadslibrary.ext

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invis() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun ImageView.loadImageFromUrl(url: String) {
    // An empty URL returns early, and the view keeps the image it already shows.
    if (url.isEmpty()) return
    Glide.with(this.context).load(url).into(this)
}

fun AppCompatImageView.loadImageFromUrl(url: String) {
    if (url.isEmpty()) return
    Glide.with(this.context).load(url).into(this)
}
