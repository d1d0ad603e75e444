// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent
import com.shopify.checkoutsheetkit.pixelevents.PixelEvent

abstract class DefaultCheckoutEventProcessor(private val context: Context) {
    abstract fun onCheckoutCompleted(checkoutCompletedEvent: CheckoutCompletedEvent)

    abstract fun onCheckoutFailed(error: CheckoutException)

    abstract fun onCheckoutCanceled()

    /** Opens a link that leaves the checkout outside it. */
    open fun onCheckoutLinkClicked(uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    open fun onWebPixelEvent(event: PixelEvent) {}
}
