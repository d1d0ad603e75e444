/*
 * Runs the plugin end to end under Robolectric and makes no assertions. A Result double prints
 * each reply. The handler exists only after onAttachedToEngine, so every call comes after that.
 * The run configures a dark scheme, opens the sheet, finds its WebView in the newest dialog and
 * posts a completed-order message through the page's JavaScript bridge.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.shopify.checkoutsheetkit.CheckoutBridge;
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ralreria.checkout.flutter_shopify_checkout_sheet.FlutterShopifyCheckoutSheetPlugin;

/** Does the Flutter engine's part: attaches the plugin, calls it on its channel, prints what Dart receives. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Null until the plugin registers its handler during onAttachedToEngine, so any call made
     * before that throws a NullPointerException.
     */
    private MethodChannel.MethodCallHandler handler;

    @Test
    public void run() {
        FlutterShopifyCheckoutSheetPlugin plugin = new FlutterShopifyCheckoutSheetPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(RuntimeEnvironment.getApplication(), new BinaryMessenger() {
            @Override
            public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler methodCallHandler) {
                handler = methodCallHandler;
            }

            @Override
            public void send(String channel, Object message) {
                System.out.println("Dart receives on " + channel + ": " + message);
            }
        }));
        // setup() takes the activity through create, start and resume, and the kit's present
        // builds its WebView and Dialog on this ComponentActivity.
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(ComponentActivity.class).setup().get()));
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object reply) {
                System.out.println("Dart's call completes with " + reply);
            }

            @Override
            public void notImplemented() {
                System.out.println("notImplemented");
            }
        };

        // The android map carries the settings: the dark scheme and a header colour given as a
        // #RRGGBB string.
        handler.onMethodCall(new MethodCall("setupConfiguration",
                Map.of("android", Map.of("colorScheme", "dark", "headerBackgroundColor", "#202020"))), result);
        System.out.println("Colour scheme: " + ShopifyCheckoutSheetKit.INSTANCE.getConfiguration().getColorScheme());
        handler.onMethodCall(new MethodCall("openCheckoutSheet", Map.of("url", "https://shop.example.com/checkouts/c1")), result);

        // present makes the WebView the dialog's content view, so it is the first child of the
        // newest dialog's content frame.
        WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's shadow records the URL passed to loadUrl without fetching anything.
        System.out.println("Checkout sheet loads " + shadowOf(webView).getLastLoadedUrl());
        ((CheckoutBridge) shadowOf(webView).getJavascriptInterface(CheckoutBridge.NAME)).postMessage(
                "{\"name\":\"completed\",\"body\":{\"orderDetails\":{\"id\":\"order-1001\",\"email\":\"ada@example.com\",\"total\":42.5}}}");
        // Main-looper work is held until the looper is idled, so this runs anything the bridge
        // call queued and lets its messages print before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
