/*
 * Shows a web page in a WebView that fills the activity, with JavaScript on, and reports load
 * errors as short toasts.
 */
package com.lorleren.weddinginvitation

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class PrivacyActivity : AppCompatActivity() {

    private var mWebview: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWebview = WebView(this)

        mWebview!!.settings.javaScriptEnabled = true

        // The anonymous client below needs the activity as its Toast context, because inside that
        // object this would be the WebViewClient.
        val activity: Activity? = this

        mWebview!!.webViewClient = object : WebViewClient() {
            override  fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show()
            }
            // The request-based overload forwards to the older one, so both callback paths show
            // the same toast text.
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }
        }

        mWebview!!.loadUrl( "https://privacy-policy.example/home")
        // The WebView itself becomes the whole content view, with no layout file.
        setContentView(mWebview)
    }
}
