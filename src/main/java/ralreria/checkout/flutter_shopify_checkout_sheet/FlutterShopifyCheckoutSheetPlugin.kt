/*
 * Connects a Dart method channel to the checkout sheet kit. A call to "openCheckoutSheet" presents
 * the checkout for a URL over the current activity. The sheet's lifecycle callbacks are then
 * pushed back to Dart as maps or strings, each on its own basic message channel. A call to
 * "setupConfiguration" turns hex colors and a scheme name into a kit color scheme. Engine
 * attachment stores the context and messenger, and activity attachment stores the activity, so
 * both must happen before a checkout is opened.
 */
package ralreria.checkout.flutter_shopify_checkout_sheet

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.activity.ComponentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shopify.checkoutsheetkit.CheckoutException
import com.shopify.checkoutsheetkit.CheckoutExpiredException
import com.shopify.checkoutsheetkit.CheckoutSheetKitException
import com.shopify.checkoutsheetkit.CheckoutUnavailableException
import com.shopify.checkoutsheetkit.ColorScheme
import com.shopify.checkoutsheetkit.Colors
import com.shopify.checkoutsheetkit.ConfigurationException
import com.shopify.checkoutsheetkit.DefaultCheckoutEventProcessor
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent
import com.shopify.checkoutsheetkit.pixelevents.CustomPixelEvent
import com.shopify.checkoutsheetkit.pixelevents.PixelEvent
import com.shopify.checkoutsheetkit.pixelevents.StandardPixelEvent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.CheckoutFailedData
import models.WebPixelEventData

/** FlutterShopifyCheckoutSheetPlugin */
class FlutterShopifyCheckoutSheetPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Handles only the two method names routed in onMethodCall and is unregistered on engine
     * detach.
     */
    private lateinit var channel: MethodChannel
    private lateinit var binaryMessenger: BinaryMessenger
    private lateinit var context: Context
    /**
     * Read by openCheckoutSheet without a check, so an open request made before
     * onAttachedToActivity throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    /**
     * A missing or non-string "url" argument becomes an empty string, which is passed on
     * unchanged, and a host activity that is not a ComponentActivity makes the cast throw
     * ClassCastException.
     */
    private fun openCheckoutSheet(call: MethodCall) {
        val url = call.argument<Any>("url") as? String ?: ""
        ShopifyCheckoutSheetKit.present(
            url,
            activity as ComponentActivity,
            object : DefaultCheckoutEventProcessor(context) {
                // Each callback builds a fresh BasicMessageChannel on a fixed name, so the Dart
                // side must listen on exactly these names to receive events.
                override fun onWebPixelEvent(event: PixelEvent) {
                    val resultChannel = BasicMessageChannel(
                        binaryMessenger,
                        "flutter_shopify_checkout_sheet/basic/checkoutDidEmitWebPixelEvent",
                        StandardMessageCodec()
                    )

                    // Custom events are reported as customEvent, so Dart can tell them apart
                    val pixelEventType = when (event) {
                        is StandardPixelEvent -> "standardEvent"
                        is CustomPixelEvent -> "customEvent"
                        else -> "undefined"
                    }
                    // Custom data is filled only for CustomPixelEvent, and every other event sends
                    // null in that slot.
                    val eventData = WebPixelEventData(
                        pixelEventType,
                        event.id,
                        event.name,
                        event.timestamp,
                        when (event) {
                            is CustomPixelEvent -> event.customData
                            else -> null
                        }
                    )

                    // Flutter platform messages are posted on the main thread, so every send in
                    // this processor is launched on Dispatchers.Main whatever thread invoked the
                    // callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.Main) {
                            resultChannel.send(eventData.toMap())
                        }
                    }
                }

                // Sends only the fixed string "onCheckoutCanceled", so Dart learns that a cancel
                // happened but gets no other detail.
                override fun onCheckoutCanceled() {
                    val resultChannel = BasicMessageChannel(
                        binaryMessenger,
                        "flutter_shopify_checkout_sheet/basic/checkoutDidCancel",
                        StandardMessageCodec()
                    )

                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.Main) {
                            resultChannel.send("onCheckoutCanceled")
                        }
                    }
                }

                override fun onCheckoutFailed(error: CheckoutException) {
                    val resultChannel = BasicMessageChannel(
                        binaryMessenger,
                        "flutter_shopify_checkout_sheet/basic/checkoutDidFail",
                        StandardMessageCodec()
                    )

                    // Branches are tried top to bottom and the first match wins, and any exception
                    // type not listed is reported as "other".
                    val type = when (error) {
                        is CheckoutSheetKitException -> "sdkError"
                        is CheckoutUnavailableException -> "checkoutUnavailable"
                        is ConfigurationException -> "configurationError"
                        is CheckoutExpiredException -> "checkoutExpired"
                        else -> "other"
                    }
                    // The message comes from Throwable, so it may be null and arrive in Dart as
                    // null.
                    val checkoutFailedData = CheckoutFailedData(
                        type,
                        error.message
                    )

                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.Main) {
                            resultChannel.send(checkoutFailedData.toMap())
                        }
                    }
                }

                override fun onCheckoutLinkClicked(uri: Uri) {
                    // Runs the base processor's link handling first and only then forwards the
                    // link to Dart as its string form.
                    super.onCheckoutLinkClicked(uri)

                    val resultChannel = BasicMessageChannel(
                        binaryMessenger,
                        "flutter_shopify_checkout_sheet/basic/checkoutDidClickLink",
                        StandardMessageCodec()
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.Main) {
                            resultChannel.send(uri.toString())
                        }
                    }
                }

                override fun onCheckoutCompleted(checkoutCompletedEvent: CheckoutCompletedEvent) {
                    val resultChannel = BasicMessageChannel(
                        binaryMessenger,
                        "flutter_shopify_checkout_sheet/basic/checkoutDidComplete",
                        StandardMessageCodec()
                    )

                    // A round trip through JSON turns the event object into nested HashMaps and
                    // lists that StandardMessageCodec can encode. Because Gson reads untyped
                    // numbers as Double, a field holding 2 reaches Dart as 2.0.
                    val gson = Gson()
                    val json = gson.toJson(checkoutCompletedEvent)
                    val type = object : TypeToken<HashMap<Any, Any>>() { }.type
                    val map: HashMap<Any, Any> = gson.fromJson(json, type)

                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.Main) {
                            resultChannel.send(map)
                        }
                    }
                }

            })
    }

    /**
     * If the "android" map is absent, the call changes nothing and still reports success.
     */
    private fun setupConfiguration(call: MethodCall) {
        val configuration = call.argument<Any>("android") as? Map<String, Any>

        if (configuration != null) {
            // Color.parseColor accepts strings like "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException for anything else, which escapes onMethodCall before
            // result.success runs.
            val headerBackgroundColor = configuration["headerBackgroundColor"]?.let { com.shopify.checkoutsheetkit.Color.SRGB(Color.parseColor(it.toString())) }
            val headerFontColor = configuration["headerFontColor"]?.let { com.shopify.checkoutsheetkit.Color.SRGB(Color.parseColor(it.toString())) }
            val webViewBackgroundColor = configuration["webViewBackgroundColor"]?.let { com.shopify.checkoutsheetkit.Color.SRGB(Color.parseColor(it.toString())) }
            val progressIndicatorColor = configuration["progressIndicatorColor"]?.let { com.shopify.checkoutsheetkit.Color.SRGB(Color.parseColor(it.toString())) }

            // Missing colors fall back to the plugin's own resources, and the header background
            // and web view background share R.color.background.
            val headerBackground = headerBackgroundColor ?: com.shopify.checkoutsheetkit.Color.ResourceId(R.color.background)
            val headerFont = headerFontColor ?: com.shopify.checkoutsheetkit.Color.ResourceId(R.color.font)
            val backgroundColor = webViewBackgroundColor ?: com.shopify.checkoutsheetkit.Color.ResourceId(R.color.background)
            val progressIndicator = progressIndicatorColor ?: com.shopify.checkoutsheetkit.Color.ResourceId(R.color.progress_indicator)

            // The arguments are positional, so reordering the four values silently swaps which
            // part of the sheet gets which color.
            val colorConfiguration = Colors(
                backgroundColor,
                headerBackground,
                headerFont,
                progressIndicator
            )

            // A missing key turns into the string "null" and takes the else branch, just like an
            // unknown name.
            val colorScheme = when(configuration["colorScheme"].toString()) {
                "web" -> ColorScheme.Web(colorConfiguration)
                "automatic" -> ColorScheme.Automatic(colorConfiguration, colorConfiguration)
                "dark" -> ColorScheme.Dark(colorConfiguration)
                "light" -> ColorScheme.Light(colorConfiguration)
                else -> null
            }

            // Colors are applied only when a scheme name is recognized, and otherwise the parsed
            // colors are dropped.
            colorScheme?.let {
                // Inside this lambda, configuration is the kit's configuration object and shadows
                // the map read above.
                ShopifyCheckoutSheetKit.configure { configuration ->
                    configuration.colorScheme = it
                }
            }
        }
    }

    /**
     * Only the application context is available here, and the activity arrives later through
     * ActivityAware.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        binaryMessenger = flutterPluginBinding.binaryMessenger
        channel = MethodChannel(binaryMessenger, "flutter_shopify_checkout_sheet")
        channel.setMethodCallHandler(this)
    }

    /**
     * Success is reported as soon as the sheet is presented or configured, while the checkout
     * outcome arrives later on the basic channels.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "openCheckoutSheet" -> { openCheckoutSheet(call); result.success(null) }
            "setupConfiguration" -> { setupConfiguration(call); result.success(null) }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // After a configuration change the recreated activity is taken in onReattachedToActivityForConfigChanges.
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    /**
     * Replaces the stored activity so later checkouts attach to the recreated one.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivity() {}
}
