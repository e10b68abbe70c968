/*
 * Wraps error bodies in Retrofit responses and checks the string handleResponse gets from
 * ErrorMessageMapper.mapError, or from the success lambda.
 */
package k.o.a.a.error

import com.google.gson.Gson
import k.o.a.a.util.handleResponse
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** A failed Retrofit response goes through handleResponse into the mapper the repositories use. */
class ErrorMessageMapperTest {
    private val mapper = ErrorMessageMapper(Gson())

    private fun failed(code: Int, body: String): String =
        Response.error<String>(code, ResponseBody.create(MediaType.parse("application/json"), body))
            .handleResponse({ "ok" }, mapper::mapError)

    @Test
    fun mapsStatusAndBackendCode() {
        // By these cases, status 403 gives "errorNetworkUnavailable" whatever the body, and a 404
        // whose code is 404 gives "error_request_failed". Any other body, JSON or not, comes back
        // as sent.
        assertEquals("errorNetworkUnavailable", failed(403, "{}"))
        assertEquals("error_request_failed", failed(404, """{"code":404}"""))
        assertEquals("""{"code":500}""", failed(404, """{"code":500}"""))
        assertEquals("not json", failed(404, "not json"))
        assertEquals("boom", failed(500, "boom"))
        assertEquals("ok", Response.success("x").handleResponse({ "ok" }, mapper::mapError))
    }
}
