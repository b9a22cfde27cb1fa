/*
 * Home screen: a three-column grid of album photos fed by PhotoViewModel. While loading, the
 * progress bar shows; on success, photos are appended with native-ad rows spanning the full width;
 * on error, a toast appears. Tapping a photo opens the parallax preview for it.
 */
package com.allarix.masmasstudio.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.allarix.masmasstudio.R
import com.allarix.masmasstudio.config.SHOW_PRIVACY_POLICY
import com.allarix.masmasstudio.databinding.ActivityHomeBinding
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.presentation.base.BaseActivity
import com.allarix.masmasstudio.presentation.main.adapter.AdapterImage
import com.allarix.masmasstudio.presentation.state.UiState
import com.allarix.masmasstudio.presentation.viewmodel.PhotoViewModel
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeActivity : BaseActivity<ActivityHomeBinding>() {
    private val photoViewModel: PhotoViewModel by lazy { getViewModel() }
    private val adapter = AdapterImage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A native row takes all 3 spans, so it fills a whole grid row.
                override fun getSpanSize(position: Int) = if (adapter.setViewType(position) == AdapterImage.VIEW_NATIVE) 3 else 1
            }
        }
        binding.recyclerView.adapter = adapter
        // The whole Photo is passed as a Parcelable extra named photo.
        adapter.setOnClickListener { startActivity(Intent(this, PreviewParallaxActivity::class.java).putExtra("photo", it)) }
        photoViewModel.photos.observe(this) { state ->
            binding.progressBar.visibility = if (state is UiState.Loading) View.VISIBLE else View.GONE
            if (state is UiState.Success) {
                // Inserts a native placeholder with an empty path after every sixth photo. With 8
                // photos, positions 0–5 are photos, 6 is the placeholder and 7–8 are photos.
                adapter.data.addAll(state.data.flatMapIndexed { i, photo ->
                    if (i % 6 == 5) listOf(photo, Photo("", "native")) else listOf(photo)
                })
                adapter.notifyDataSetChanged()
            }
            if (state is UiState.Error) Toast.makeText(this, "Failed to load photos: " + state.throwable.message, Toast.LENGTH_LONG).show()
        }
        photoViewModel.getPhotos()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item exists only when SHOW_PRIVACY_POLICY is set; returning true lets the menu be
        // displayed.
        if (SHOW_PRIVACY_POLICY) menu.add(R.string.privacy_policy).setOnMenuItemClickListener {
            startActivity<PrivacyPolicyActivity>()
            true
        }
        return true
    }
}
