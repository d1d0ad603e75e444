/*
 * One web pixel event's fields, of which only type is non-null, flattened into a map under their
 * field names.
 */
package models

data class WebPixelEventData(
    val type: String,
    val id: String?,
    val name: String?,
    val timestamp: String?,
    val customData: Any?
) {
    fun toMap(): Map<String, Any?> =
        mapOf("type" to type, "id" to id, "name" to name, "timestamp" to timestamp, "customData" to customData)
}
