// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit

import android.app.Dialog
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent
import com.shopify.checkoutsheetkit.pixelevents.CustomPixelEvent
import com.shopify.checkoutsheetkit.pixelevents.StandardPixelEvent

class Configuration {
    /**
     * This stub starts with a null scheme; the kit's Configuration starts with an automatic one.
     */
    var colorScheme: ColorScheme? = null
}

object ShopifyCheckoutSheetKit {
    val configuration = Configuration()

    fun configure(block: (Configuration) -> Unit) = block(configuration)

    /** Shows the checkout page in a WebView on a dialog over the activity. */
    fun present(url: String, activity: ComponentActivity, processor: DefaultCheckoutEventProcessor) {
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(CheckoutBridge(processor), CheckoutBridge.NAME)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
                val uri = Uri.parse(link)
                if (uri.host == Uri.parse(url).host) return false
                processor.onCheckoutLinkClicked(uri)
                return true
            }
        }
        val dialog = Dialog(activity)
        // The dialog holds only the WebView here; the kit's sheet also shows a header with a close
        // button and a progress bar.
        dialog.setContentView(webView)
        dialog.setOnCancelListener { processor.onCheckoutCanceled() }
        dialog.show()
        webView.loadUrl(url)
    }
}

/** Takes the checkout page's messages: JSON with a name and a body. */
class CheckoutBridge(private val processor: DefaultCheckoutEventProcessor) {
    private val gson = Gson()

    @JavascriptInterface
    fun postMessage(message: String) {
        val json = gson.fromJson(message, JsonObject::class.java)
        val body = json.getAsJsonObject("body")
        when (json.get("name").asString) {
            "completed" -> processor.onCheckoutCompleted(gson.fromJson(body, CheckoutCompletedEvent::class.java))
            "error" -> {
                val text = body.get("message")?.asString
                processor.onCheckoutFailed(when (body.get("kind")?.asString) {
                    "CheckoutUnavailableException" -> CheckoutUnavailableException(text)
                    "ConfigurationException" -> ConfigurationException(text)
                    "CheckoutExpiredException" -> CheckoutExpiredException(text)
                    else -> CheckoutSheetKitException(text)
                })
            }
            "webPixels" -> processor.onWebPixelEvent(
                if (body.get("type")?.asString == "custom") gson.fromJson(body, CustomPixelEvent::class.java)
                else gson.fromJson(body, StandardPixelEvent::class.java)
            )
        }
    }

    companion object {
        const val NAME = "android"
    }
}
