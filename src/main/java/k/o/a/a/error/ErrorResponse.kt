/*
 * Error body with a numeric code, an optional message and untyped data.
 */
package k.o.a.a.error

data class ErrorResponse(
    val code: Int,
    val message: String?,
    val data: Any?
)
