// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit.pixelevents

abstract class PixelEvent(val id: String? = null, val name: String? = null, val timestamp: String? = null)

class StandardPixelEvent : PixelEvent()

class CustomPixelEvent(val customData: Any? = null) : PixelEvent()
