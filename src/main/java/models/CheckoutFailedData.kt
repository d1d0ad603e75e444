/*
 * A checkout failure's type and optional message, turned into a map under their field names.
 */
package models

data class CheckoutFailedData(val type: String, val message: String?) {
    fun toMap(): Map<String, Any?> = mapOf("type" to type, "message" to message)
}
