// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit

sealed class Color {
    data class SRGB(val color: Int) : Color()
    data class ResourceId(val id: Int) : Color()
}

data class Colors(val webViewBackground: Color, val headerBackground: Color, val headerFont: Color, val progressIndicator: Color)

sealed class ColorScheme {
    data class Web(val colors: Colors) : ColorScheme()
    data class Light(val colors: Colors) : ColorScheme()
    data class Dark(val colors: Colors) : ColorScheme()
    data class Automatic(val lightColors: Colors, val darkColors: Colors) : ColorScheme()
}
