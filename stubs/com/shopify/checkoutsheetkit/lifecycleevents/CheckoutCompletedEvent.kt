// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit.lifecycleevents

/** The order details that the checkout page sends when the order is placed. */
class CheckoutCompletedEvent(val orderDetails: OrderDetails? = null)

class OrderDetails(val id: String? = null, val email: String? = null, val total: Double? = null)
