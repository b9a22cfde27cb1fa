/*
 * Shows the photo from the "photo" extra as a parallax preview, then turns it into a live
 * wallpaper in stages. A button tap fetches the photo's source file with Glide, copies it into
 * filesDir on an io thread with Rx, and opens a UCrop screen. onActivityResult picks up a
 * successful crop and calls showInterstitialAd with a listener that runs showLiveWpp. showLiveWpp
 * clears the current wallpaper, copies the cropped output under the same custom_wallpaper name,
 * and opens the system live wallpaper picker for LiveWallpaperService. Both Rx copies go into one
 * CompositeDisposable that onDestroy clears.
 */
package com.allarix.masmasstudio.presentation.main

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.core.net.toFile
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.OnAppItemClickListener
import com.allarix.masmasstudio.R
import com.allarix.masmasstudio.databinding.ActivityPreviewParallaxBinding
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.parallax.LiveWallpaperService
import com.allarix.masmasstudio.presentation.base.BaseActivity
import com.allarix.masmasstudio.utils.Utils
import com.allarix.masmasstudio.utils.getHeight
import com.allarix.masmasstudio.utils.getWidth
import com.dravivan.myadslibrary.ext.gone
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import timber.log.Timber

class PreviewParallaxActivity : BaseActivity<ActivityPreviewParallaxBinding>() {
    /**
     * Holds both copy subscriptions so that onDestroy can drop them, and a copy finishing later
     * cannot start activities from a destroyed screen.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is nullable; the !! on the Glide load below throws if the activity was started
        // without it.
        val photo = intent.getParcelableExtra<Photo>("photo")
        binding.parallaxImage.setMargins(280, 100)
        binding.parallaxImage.setMultipliers(1.4f, 1.4f)

        MyAdsAssistant.generateInterstitialAds()

        // Decodes a center-cropped bitmap only for the on-screen preview; the wallpaper path below
        // fetches the source file separately.
        Glide.with(this).asBitmap().load(photo!!.path)
            .apply(RequestOptions().centerCrop())
            .into(object : CustomTarget<Bitmap>() {
                // The bitmap goes straight into the ImageView and no reference is kept here, so
                // there is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.apply {
                        // The progress bar stays visible until the first bitmap arrives.
                        progressBar.gone()
                        parallaxImage.setImageBitmap(resource)
                    }

                }

            })

        binding.button.setOnClickListener {
            // photo is non-null here because the !! above already checked it. downloadOnly hands
            // back the cached source file, not a decoded bitmap.
            Glide.with(this@PreviewParallaxActivity).downloadOnly().load(photo.path)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(
                        resource: File,
                        transition: Transition<in File>?
                    ) {
                        // subscribeOn puts the file copy on Schedulers.io, and observeOn brings
                        // the result back to the main thread so startCrop can launch an activity;
                        // the order of these two calls in the chain does not change that.
                        disposables.add(Observable.fromCallable {
                            Utils.copyTempPhoto(
                                resource,
                                this@PreviewParallaxActivity.filesDir,
                                "custom_wallpaper"
                            )
                        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe({
                                val uri = Uri.parse("file://$it")
                                startCrop(uri)
                            },
                                {
                                    // A failed copy is rethrown wrapped in
                                    // IllegalArgumentException rather than shown to the user.
                                    throw IllegalArgumentException(it)
                                }))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })

        }

    }

    /**
     * Offers five aspect-ratio presets, and index 2 preselects the third one, ORIGINAL, built from
     * getWidth and getHeight; for example, 1080 and 2400 give a 1080:2400 crop frame.
     */
    private fun advancedConfig(uCrop: UCrop): UCrop {
        val options: UCrop.Options = UCrop.Options()
        val width = getWidth(DisplayMetrics(), this)
        val height = getHeight(DisplayMetrics(), this)
        options.setAspectRatioOptions(
            2,
            AspectRatio("1:1", 1f, 1f),
            AspectRatio("1:2", 1f, 2f),
            AspectRatio(
                "ORIGINAL",
                width.toFloat(),
                height.toFloat()
            ),
            AspectRatio("3:4", 3f, 4f),
            AspectRatio("9:16", 9f, 16f)
        )
        return uCrop.withOptions(options)
    }

    /**
     * UCrop reads from uri and writes to filesDir/photo_temp.jpg, replacing any earlier crop;
     * start(this) reports back through onActivityResult with UCrop.REQUEST_CROP.
     */
    fun startCrop(uri: Uri) {
        val uCrop = UCrop.of(uri, Uri.fromFile(File(filesDir, "photo_temp.jpg")))
        advancedConfig(uCrop).start(this)
    }

    private fun handleCropError(result: Intent) {
        val cropError: Throwable? = UCrop.getError(result)
        Toast.makeText(
            this,
            if (cropError != null) cropError.message else "Something wrong when cropped an image.",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful crop goes on; a cancelled or failed crop falls through to super and
        // nothing is shown.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            showInterstitialAd(OnAppItemClickListener {
                showLiveWpp(data)
            })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun showLiveWpp(data: Intent?) {

        // A null result intent is skipped with no message, and the wallpaper stays as it was.
        if (data != null) {
            val wpm = WallpaperManager.getInstance(applicationContext)
            try {
                // An IOException from clear is only logged, and the copy and picker steps still
                // run.
                wpm.clear()
            } catch (e : IOException) {
                // Logs through Timber only when a tree is planted.
                if (Timber.treeCount() > 0) {
                    Timber.d(null as Throwable?, "error " + e.message)
                }
                e.printStackTrace()
            }

            // toFile needs a file scheme, which holds here because startCrop set the destination
            // with Uri.fromFile.
            val output: Uri? = UCrop.getOutput(data)

            // Uses the same io and main-thread split as the first copy, and the same
            // custom_wallpaper name.
            disposables.add(Observable.fromCallable {
                Utils.copyTempPhoto(output?.toFile(),
                    filesDir,
                    "custom_wallpaper").toString()
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({
                    dismissLoading()
                    try {
                        // Asks the system to preview LiveWallpaperService directly;
                        // FLAG_ACTIVITY_NEW_TASK starts the picker in its own task.
                        startActivity(
                            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                .putExtra(
                                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    ComponentName(this, LiveWallpaperService::class.java)
                                )
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: ActivityNotFoundException) {
                        // Fall back to the generic live wallpaper chooser
                        try {
                            // In the generic chooser the user has to find and pick the service
                            // from the list.
                            startActivity(
                                Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        } catch (e2: ActivityNotFoundException) {
                            // When neither picker exists, only a toast is shown and the copied
                            // file stays in filesDir.
                            Toast.makeText(
                                this, R.string.toast_failed_launch_wallpaper_chooser,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }, {
                    throw IllegalArgumentException(it)
                }))

        }

    }

    override fun onPause() {
        super.onPause()
        // The parallax view receives the same pause and resume calls as the activity.
        binding.parallaxImage.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.parallaxImage.onResume()
    }

    override fun onDestroy() {
        // Disposes the pending copies before teardown, so their callbacks cannot run against a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }
}
