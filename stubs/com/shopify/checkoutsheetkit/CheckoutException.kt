// Small working replacement for Shopify's checkout sheet kit (not served): what the plugin calls.
package com.shopify.checkoutsheetkit

abstract class CheckoutException(message: String?) : Exception(message)

class CheckoutSheetKitException(message: String?) : CheckoutException(message)

class CheckoutUnavailableException(message: String?) : CheckoutException(message)

class ConfigurationException(message: String?) : CheckoutException(message)

class CheckoutExpiredException(message: String?) : CheckoutException(message)
