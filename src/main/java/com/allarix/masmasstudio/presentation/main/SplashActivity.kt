/*
 * Runs the startup screen: on first resume it asks Google Play for an app update, then loads the
 * ads configuration and opens HomeActivity. If an immediate update is available, the Play update
 * flow is launched and onActivityResult continues startup through initProcess; if there is no
 * update or the check fails, initProcess runs at once. initProcess either asks the view model to
 * load the ads JSON, whose observer set in onCreate starts ads and navigates, or, with no URL
 * configured, starts ads and navigates after a delay. The ad manager is registered in onCreate,
 * before any ad loading can run.
 */
package com.allarix.masmasstudio.presentation.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dravivan.myadslibrary.MyAds
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.adsmanager.MyAdManager
import com.allarix.masmasstudio.R
import com.allarix.masmasstudio.config.AdsUtils
import com.allarix.masmasstudio.config.OpenAds
import com.allarix.masmasstudio.presentation.state.UiState
import com.allarix.masmasstudio.presentation.viewmodel.AdsJsonViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : AppCompatActivity() {
    /**
     * Resolved through Koin on first access, which happens in onCreate when the observer is
     * attached.
     */
    private val adsJsonViewModel: AdsJsonViewModel by lazy {
        getViewModel()
    }

    /**
     * Request code handed to the Play update flow and matched in onActivityResult to recognise its
     * result.
     */
    val MY_REQUEST_CODE = 123
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        MyAdsAssistant.initManager(MyAdManager(this))

        // Loading keeps the splash on screen; Success and Error both start ads and leave for
        // HomeActivity, so a failed ads JSON fetch does not block startup.
        adsJsonViewModel.adsJson.observe(this) { state ->
            when (state) {
                is UiState.Loading -> {
                }
                is UiState.Success -> {
                    loadNativeAndInter()
                    startActivity<HomeActivity>()
                    finish()
                }
                is UiState.Error -> {
                    loadNativeAndInter()
                    startActivity<HomeActivity>()
                    finish()
                }
            }
        }
    }


    fun showOpen() {
        OpenAds.show(this) // show open ad
    }



    /**
     * A plain field that is not saved in the bundle, so a recreated activity checks for updates
     * again.
     */
    private var updateChecked = false

    override fun onResume() {
        super.onResume()
        // This runs on the first resume only, not again when returning to the screen.
        if (!updateChecked) {
            updateChecked = true
            checkUpdate()
        }
    }

    private fun checkUpdate() {
        val appUpdateManager =
            AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { info: AppUpdateInfo ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // An IMMEDIATE update takes over the screen; its outcome comes back in
                // onActivityResult with MY_REQUEST_CODE, which then continues startup.
                appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    this,
                    MY_REQUEST_CODE
                )
            } else {
                initProcess()
            }
        }.addOnFailureListener {
            // A failed update query is handled like having no update, so startup still proceeds.
            initProcess()
        }
    }

    fun initProcess() {
        // get json first
        if (AdsUtils.ADS_JSON_URL.isNotBlank()) {
            adsJsonViewModel.loadAdsJson()
        } else {
            loadNativeAndInter()
            // If the calling thread has no looper, the let block is skipped and this path never
            // navigates.
            Looper.myLooper()?.let {
                // Navigation waits 1500 ms after the ad loads are started.
                Handler(it).postDelayed({
                    startActivity<HomeActivity>()
                    finish()
                }, 1500)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MY_REQUEST_CODE) {
            // A cancelled or failed update only shows a toast; startup continues either way.
            if (resultCode != RESULT_OK) {
                Toast.makeText(
                    this,
                    "Failed to update application",
                    Toast.LENGTH_SHORT
                ).show()
            }
            initProcess()
        }
    }

    /**
     * The config is applied first, then the ad networks are initialised, then native and
     * interstitial ads are requested.
     */
    private fun loadNativeAndInter() {
        adsJsonViewModel.setAdsConfig()
        MyAds.initStartAppAndUnity(this)
        MyAdsAssistant.loadNativeAd()
        MyAdsAssistant.generateInterstitialAds()
    }
}
