/*
 * Base activity that builds its view binding from the subclass's type argument and shows a loading
 * dialog while an interstitial is requested.
 */
package com.allarix.masmasstudio.presentation.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.OnAppItemClickListener
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
    private var loading: ProgressDialog? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works only when the subclass extends BaseActivity directly with a concrete binding class
        // that has a static inflate(LayoutInflater).
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
    }

    fun showInterstitialAd(listener: OnAppItemClickListener) {
        // The dialog stays up until dismissLoading() is called.
        loading = ProgressDialog.show(this, null, "Loading ad...")
        MyAdsAssistant.showInterstitialAds(this, listener)
    }

    fun dismissLoading() {
        loading?.dismiss()
    }
}
