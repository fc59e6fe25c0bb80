/*
 * Shows the rent payment benefit terms in a WebView and passes the caller's user, unit and origin
 * extras on to the next screen. onCreate reads the extras before it wires the buttons and loads
 * the page, so the click and back handlers find the fields already set. The Next button forwards
 * all four values to AddRentalDetails and closes this screen. Back reopens RentReceiptsActivity
 * only when an origin was passed.
 */
package com.cymevo.revamp.dashboard.payments.rentenhancement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.databinding.RRentTermsLayoutBinding

class RentalTerms : AppCompatActivity() {
    lateinit var binding: RRentTermsLayoutBinding
    private lateinit var context: Context
    private lateinit var logged_in_user: String
    private lateinit var ru_id: String
    private lateinit var unit_name: String
    // Optional extra; empty when the caller did not pass it
    private var coming_from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RRentTermsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        context = this

        handleIntentExtra()
        initView()
        loadWebView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.heading_title_text).text="Rent"

        binding.nextButton.setOnClickListener {
            val intent = Intent(context, AddRentalDetails::class.java)
            intent.putExtra("logged_in_user", logged_in_user)
            intent.putExtra("ru_id", ru_id)
            intent.putExtra("unit_name", unit_name)
            intent.putExtra("coming_from", coming_from)
            startActivity(intent)
            finish()
        }
        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }
    }


    private fun handleIntentExtra() {
        val extras = intent.extras
        if (extras != null) {
           // A missing key gives a null String, and Kotlin's toString on null yields the text
           // "null", so these fields hold "null" rather than staying empty.
           logged_in_user = extras.getString("logged_in_user").toString()
           ru_id = extras.getString("ru_id").toString()
           unit_name = extras.getString("unit_name").toString()

            // The empty default is replaced only when the key exists. A key present with a null
            // value becomes "null", which onBackPressed counts as a real origin.
            if (extras.containsKey("coming_from")) {
                coming_from = extras.getString("coming_from").toString()
            }
        }
    }

    fun loadWebView() {
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
        // Every link the page follows is loaded in this same WebView. The progress bar shows while
        // it loads and onPageFinished hides it again.
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                Log.i("RentPaymentTermsUrl"," Url for RentPaymentTermsUrl :" + url);
                // Returning true tells the WebView that the app has already handled the navigation
                // itself.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }
        try {
            // The Basic Authorization value is the user name and password joined by a colon,
            // encoded as UTF-8 and then as Base64. NO_WRAP keeps line breaks out of the header.
            val data: ByteArray =
                ("glynk" + ":" + "<BASIC_AUTH_PASSWORD>").toByteArray(charset("UTF-8"))
            val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
            val header: MutableMap<String,String> = HashMap()
            header["Authorization"] = "Basic $base64"
            // The page URL is the base_url resource with "rent-payment-benefits" appended
            // directly, so base_url needs its trailing slash.
            findViewById<WebView>(R.id.webview).loadUrl(
                ACAndroidApplication.getContext()
                    .getString(R.string.base_url) + "rent-payment-benefits",
                header
            )
            findViewById<WebView>(R.id.webview).visibility =View.VISIBLE
        } catch (ex: Exception) {
        }
    }



    /**
     * When an origin was recorded, this returns to RentReceiptsActivity with CLEAR_TOP, so an
     * instance already on the back stack comes forward and the screens above it are removed. In
     * every case this screen finishes, and super is never called.
     */
    override fun onBackPressed() {
        if (coming_from != "") {
            val intent=Intent(context,RentReceiptsActivity::class.java)
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("logged_in_user", logged_in_user)
            intent.putExtra("ru_id", ru_id)
            intent.putExtra("unit_name", unit_name)
            intent.putExtra("coming_from", coming_from)
            startActivity(intent)
        }
        finish()
    }
}
