package k.o.a.a.util

import retrofit2.Response

/**
 * Handle [Response] depending on it's success or failure
 */
fun <T, L> Response<T>.handleResponse(
    success: (body: T?) -> L,
    error: (error: String, statusCode: Int) -> L
): L {
    // A missing error body becomes the key response_error, so the error callback always gets a
    // non-null string.
    return if (isSuccessful) {
        success(body())
    } else {
        error(errorBody()?.string() ?: "response_error", code())
    }
}
