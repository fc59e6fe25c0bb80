/*
 * Shows a remote document inside a WebView by wrapping the file's URL in a hosted viewer page.
 * start() passes the URL as the "DocPath" extra. init() then builds the viewer URL, enables
 * JavaScript and zoom, opens a cancelable progress dialog and loads the page. The chrome client
 * writes load percentages into that dialog. The Callback client either reloads a blank page or
 * dismisses the dialog, so progressDialog is state shared by init and both clients.
 */
package com.cymevo.revamp.chat.ui.activity.media

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.cymevo.R
import kotlinx.android.synthetic.main.fragment_pdf.*

import java.net.URLEncoder

class PdfActivity : AppCompatActivity() {
    private var docUrl = ""
    /**
     * Keeps its initial value when the activity is started without a "DocPath" extra.
     */
    private var docPath = ""
    private var progressDialog : ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_pdf)
        init()
    }


    companion object {
        fun start(context: Context, path: String?){
            val intent = Intent(context, PdfActivity::class.java)
            intent.putExtra("DocPath", path)
            context.startActivity(intent)

        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    fun init()
    {

        val intent = intent
        // Both conditions read the same extra, so in effect the path is copied only when the extra
        // is non-null.
        if (intent.getStringExtra("DocPath") != null && getIntent().getStringExtra("DocPath") != null)
            docPath = intent.getStringExtra("DocPath")!!

        // the document is rendered through the Google Docs viewer
        docUrl = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(docPath)

        webView.settings.javaScriptEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.builtInZoomControls = true

        webView.webViewClient = Callback()
        // The fourth argument is the indeterminate flag, not cancelability; the next line lets the
        // back key close the dialog.
        progressDialog = ProgressDialog.show(this, "", "Loading...", false)
        progressDialog?.setCancelable(true)
        getWindow().setFormat(PixelFormat.TRANSLUCENT)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // newProgress runs from 0 to 100, so a value of 45 shows "Downloading 45%".
                progressDialog?.setMessage("Downloading " + newProgress + "%")
            }
        }
        webView.loadUrl(docUrl)
    }

    private inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning false lets the WebView follow links itself, so navigation stays inside
            // this screen.
            return false
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // If the default handling throws, returning true reports the renderer loss as handled,
            // so the app process is not ended.
            return try {
                super.onRenderProcessGone(view, detail)
            } catch (e: Exception) {
                return true
            }
        }


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // an empty title means the viewer did not render yet, so try again
            if (view?.title == ""){
                view?.reload()
            }else{
                // A page with a title counts as rendered, so the loading dialog is closed only at
                // that point.
                progressDialog?.dismiss()
            }

        }
    }

}
