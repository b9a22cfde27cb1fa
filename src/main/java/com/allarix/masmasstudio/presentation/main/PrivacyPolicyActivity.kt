/*
 * Shows a privacy policy page in a WebView under a toolbar that has an up arrow. A WebViewClient
 * keeps links inside the same view, and a WebChromeClient toggles the progress bar as the page
 * loads. Both back and up step back through the WebView history before they leave the activity.
 */
package com.allarix.masmasstudio.presentation.main

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allarix.masmasstudio.databinding.ActivityPrivacyPolicyBinding
import com.allarix.masmasstudio.presentation.base.BaseActivity

class PrivacyPolicyActivity : BaseActivity<ActivityPrivacyPolicyBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Privacy Policy"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.webView.loadUrl("https://developer.example/privacy-policy.html")
        binding.webView.webViewClient = MyWebViewClient()
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true


        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar shows for any progress below 100 and hides only at exactly 100.
                if (newProgress < 100) {
                    binding.progressBar?.visibility = View.VISIBLE
                }
                if (newProgress == 100) {
                    binding.progressBar?.visibility = View.GONE
                }
            }

        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar up arrow through onBackPressed, so it steps back in the WebView
        // history first.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else super.onBackPressed()
    }

    private class MyWebViewClient : WebViewClient() {
        /**
         * Keeps navigation inside this WebView instead of handing links to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let { view?.loadUrl(it) }
            return false
        }
    }
}
