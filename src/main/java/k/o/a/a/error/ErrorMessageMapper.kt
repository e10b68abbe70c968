/*
 * Turns a failed response body and status code into a message. A 403 gives a fixed key, a 404 body
 * is parsed as an error object, and other codes return the body unchanged.
 */
package k.o.a.a.error

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException

open class ErrorMessageMapper(private val gson: Gson) {

    open fun mapError(error: String, statusCode: Int): String {
        return when (statusCode) {
            403 -> "errorNetworkUnavailable"
            404 -> errorFromBackendError(error)
            else -> error
        }
    }

    private fun errorFromBackendError(defaultError: String): String {
        return try {
            // A parsed body with code 404 gives a fixed key; a null result, any other code or a
            // parse failure keeps the raw body.
            gson.fromJson(defaultError, ErrorResponse::class.java)?.let {
                if (it.code == 404) {
                    "error_request_failed"
                } else defaultError
            } ?: defaultError

        } catch (ex: IOException) {
            // Do nothing, use default error message
            defaultError
        } catch (ex: JsonParseException) {
            // Body is not a JSON error object, use default error message
            defaultError
        }
    }
}
