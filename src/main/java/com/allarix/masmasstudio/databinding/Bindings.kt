// View bindings written by hand, as no build here generates them.
package com.allarix.masmasstudio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.allarix.masmasstudio.R
import com.allarix.masmasstudio.parallax.ParallaxImageView

class ActivityHomeBinding(override val root: View) : ViewBinding {
    /**
     * Each id must resolve to a view of the declared type in the layout, since the lookup result
     * is cast to the property type.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // @JvmStatic puts a static inflate(LayoutInflater) on the binding class itself, which
        // BaseActivity finds by reflection and calls with a null receiver; with no parent given,
        // the view is attached later by setContentView.
        @JvmStatic fun inflate(inflater: LayoutInflater) = ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null))
    }
}

class ActivityPreviewParallaxBinding(override val root: View) : ViewBinding {
    val parallaxImage: ParallaxImageView = root.findViewById(R.id.parallaxImage)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val button: Button = root.findViewById(R.id.button)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) =
            ActivityPreviewParallaxBinding(inflater.inflate(R.layout.activity_preview_parallax, null))
    }
}

class ActivityPrivacyPolicyBinding(override val root: View) : ViewBinding {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val webView: WebView = root.findViewById(R.id.webView)
    /**
     * Nullable, unlike the other views, so callers must handle a layout without this id; AppTest
     * unwraps it with !!.
     */
    val progressBar: ProgressBar? = root.findViewById(R.id.progressBar)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) =
            ActivityPrivacyPolicyBinding(inflater.inflate(R.layout.activity_privacy_policy, null))
    }
}

class ItemRowPhotoBinding(override val root: View) : ViewBinding {
    val photo: ImageView = root.findViewById(R.id.photo)

    companion object {
        // BaseActivity's reflective lookup would not find this method, since it has no @JvmStatic
        // and takes three arguments; the parent lets the row be inflated against its RecyclerView.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemRowPhotoBinding(inflater.inflate(R.layout.item_row_photo, parent, attachToParent))
    }
}
