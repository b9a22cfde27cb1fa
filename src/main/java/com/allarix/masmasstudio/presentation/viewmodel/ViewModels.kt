/*
 * View models that run Repository calls through UiState.load and drop the subscriptions in
 * onCleared. AdsJsonViewModel also copies a fetched ads config into AdsUtils and then into
 * MyAdsAssistant.
 */
package com.allarix.masmasstudio.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allarix.masmasstudio.config.AdsUtils
import com.allarix.masmasstudio.data.Repository
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.presentation.state.UiState
import com.allarix.masmasstudio.presentation.state.load
import com.dravivan.myadslibrary.MyAdsAssistant
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class AdsJsonViewModel(private val repository: Repository) : ViewModel() {
    private val disposables = CompositeDisposable()
    val adsJson = MutableLiveData<UiState<JSONObject>>()

    fun loadAdsJson() = disposables.add(adsJson.load { JSONObject(repository.getJson(AdsUtils.ADS_JSON_URL)) })

    /** Copies each AdsUtils var that the fetched JSON names into AdsUtils. */
    fun setAdsConfig() {
        val json = (adsJson.value as? UiState.Success)?.data
        if (json != null) for (setter in AdsUtils::class.java.declaredMethods) {
            val key = setter.name.removePrefix("set")
            // Skips methods without the set prefix and keys absent from the JSON; for example,
            // setINTERSTITIAL_INTERVAL reads the key INTERSTITIAL_INTERVAL.
            if (key == setter.name || !json.has(key)) continue
            // Int::class.java is the primitive int type, so int setters get getInt, List setters
            // get a string array and any other setter gets a string.
            setter.invoke(AdsUtils, when (setter.parameterTypes[0]) {
                Int::class.java -> json.getInt(key)
                List::class.java -> json.getJSONArray(key).let { array -> List(array.length()) { array.getString(it) } }
                else -> json.getString(key)
            })
        }
        // Runs even when no JSON was loaded, so MyAdsAssistant then receives the current AdsUtils
        // values.
        MyAdsAssistant.nativeAdId = AdsUtils.ADMOB_NATIVE_ID
        MyAdsAssistant.interstitialAdId = AdsUtils.ADMOB_INTERSTITIAL_ID
        MyAdsAssistant.interstitialInterval = AdsUtils.INTERSTITIAL_INTERVAL
    }

    override fun onCleared() = disposables.clear()
}

class PhotoViewModel(private val repository: Repository) : ViewModel() {
    private val disposables = CompositeDisposable()
    val photos = MutableLiveData<UiState<List<Photo>>>()

    fun getPhotos() = disposables.add(photos.load { repository.getPhotos() })

    override fun onCleared() = disposables.clear()
}
