/*
 * Robolectric tests that drive the checkout plugin as the Flutter engine would. Before each test,
 * attach builds a fresh plugin with a messenger double that files handlers by channel and records
 * each message sent to Dart. call invokes a method and keeps its reply. open presents the sheet
 * and returns its WebView. post feeds the page's JavaScript bridge, idles the main looper and
 * takes the newest message, so each assertion sees only what one page message produced.
 */
package ralreria.checkout.flutter_shopify_checkout_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.shopify.checkoutsheetkit.CheckoutBridge;
import com.shopify.checkoutsheetkit.Color;
import com.shopify.checkoutsheetkit.ColorScheme;
import com.shopify.checkoutsheetkit.Colors;
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final String URL = "https://shop.example.com/checkouts/c1";
    /**
     * Prefix stripped from send channels, so a message on
     * flutter_shopify_checkout_sheet/basic/checkoutDidComplete is recorded as checkoutDidComplete,
     * a space and the message.
     */
    private static final String BASIC = "flutter_shopify_checkout_sheet/basic/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    /**
     * Holds "success " plus the result, or "notImplemented"; it is reset to null before each call,
     * so a handler that never answers leaves null.
     */
    private String reply;

    @Before
    public void attach() {
        FlutterShopifyCheckoutSheetPlugin plugin = new FlutterShopifyCheckoutSheetPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, new BinaryMessenger() {
            @Override
            public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
                handlers.put(channel, handler);
            }

            @Override
            public void send(String channel, Object message) {
                sent.add(channel.substring(BASIC.length()) + " " + message);
            }
        }));
        // The kit's present builds its WebView and Dialog on this ComponentActivity, which setup()
        // has resumed.
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(ComponentActivity.class).setup().get()));
    }

    private void call(String method, Map<String, Object> arguments) {
        reply = null;
        handlers.get("flutter_shopify_checkout_sheet").onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply = "success " + result;
            }

            @Override
            public void notImplemented() {
                reply = "notImplemented";
            }
        });
    }

    /**
     * Checks the whole opening path: a success reply with a null result, the WebView as first
     * child of the newest dialog's content frame, and URL loaded in it.
     */
    private WebView open() {
        call("openCheckoutSheet", Map.of("url", URL));
        assertEquals("success null", reply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    private String post(WebView webView, String message) {
        ((CheckoutBridge) shadowOf(webView).getJavascriptInterface(CheckoutBridge.NAME)).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        // If the message produced no send, the index is -1 and remove throws.
        return sent.remove(sent.size() - 1);
    }

    @Test
    public void checkoutPageEventsReachDart() {
        WebView webView = open();
        // The JSON 5 is read as the Double 5.0 in OrderDetails, and the missing email is left out
        // of the map Dart receives.
        assertEquals("checkoutDidComplete {orderDetails={id=o1, total=5.0}}",
                post(webView, "{\"name\":\"completed\",\"body\":{\"orderDetails\":{\"id\":\"o1\",\"total\":5}}}"));
        // Each pair is the kind the page sends and the type Dart should see. The bridge turns the
        // kind into that exception class, and any other kind becomes CheckoutSheetKitException,
        // which Dart sees as sdkError.
        String[][] errors = {{"CheckoutSheetKitException", "sdkError"}, {"CheckoutUnavailableException", "checkoutUnavailable"},
                {"ConfigurationException", "configurationError"}, {"CheckoutExpiredException", "checkoutExpired"}};
        for (String[] error : errors) {
            assertEquals("checkoutDidFail {type=" + error[1] + ", message=gone}", post(webView,
                    "{\"name\":\"error\",\"body\":{\"kind\":\"" + error[0] + "\",\"message\":\"gone\"}}"));
        }
        // A type of custom makes the bridge build a CustomPixelEvent, reported as customEvent with
        // customData as a nested map.
        assertEquals("checkoutDidEmitWebPixelEvent {type=customEvent, id=p1, name=promo, timestamp=t1, customData={code=X}}",
                post(webView, "{\"name\":\"webPixels\",\"body\":{\"type\":\"custom\",\"id\":\"p1\",\"name\":\"promo\","
                        + "\"timestamp\":\"t1\",\"customData\":{\"code\":\"X\"}}}"));
        // With no type, the body becomes a StandardPixelEvent, reported as standardEvent with
        // customData null.
        assertEquals("checkoutDidEmitWebPixelEvent {type=standardEvent, id=p2, name=page_viewed, timestamp=t2, customData=null}",
                post(webView, "{\"name\":\"webPixels\",\"body\":{\"id\":\"p2\",\"name\":\"page_viewed\",\"timestamp\":\"t2\"}}"));
    }

    @Test
    public void leavingLinkAndCancelReachDart() {
        WebView webView = open();
        // A host other than the checkout's is handled by the client, so true means the WebView
        // does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://help.example.org/faq"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example.org/faq", opened.getDataString());
        // Only this one entry exists, so opening the sheet sent nothing to Dart.
        assertEquals(List.of("checkoutDidClickLink https://help.example.org/faq"), sent);

        // Cancelling fires the dialog's cancel listener; its message lands after the link entry,
        // at index 1.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checkoutDidCancel onCheckoutCanceled", sent.get(1));
    }

    @Test
    public void setupConfigurationSetsARecognisedScheme() {
        // #FF0000 becomes the opaque SRGB 0xFFFF0000 header background, while the background, font
        // and progress indicator keep the plugin's colour resources.
        call("setupConfiguration", Map.of("android", Map.of("headerBackgroundColor", "#FF0000", "colorScheme", "light")));
        ColorScheme light = new ColorScheme.Light(new Colors(new Color.ResourceId(R.color.background), new Color.SRGB(0xFFFF0000),
                new Color.ResourceId(R.color.font), new Color.ResourceId(R.color.progress_indicator)));
        assertEquals(light, ShopifyCheckoutSheetKit.INSTANCE.getConfiguration().getColorScheme());
        assertEquals("success null", reply);

        // sepia is not a known scheme, so the whole call changes nothing: the scheme stays light
        // and the green font colour is not applied.
        call("setupConfiguration", Map.of("android", Map.of("headerFontColor", "#00FF00", "colorScheme", "sepia")));
        assertEquals(light, ShopifyCheckoutSheetKit.INSTANCE.getConfiguration().getColorScheme());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // MethodCall accepts null arguments, so only the unknown method name decides the reply.
        call("closeCheckoutSheet", null);
        assertEquals("notImplemented", reply);
    }
}
