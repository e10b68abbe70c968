/*
 * Callback for Graph requests that does nothing, shared as a single companion instance;
 * DashboardActivity's login handler uses it, so the profile reply is discarded.
 */
package com.ta.caltario.activity.dashboard

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

internal class EmptyGraphCallback private constructor(): GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(
        `object`: JSONObject?,
        response: GraphResponse?
    ) {
    }

    companion object {
        val instance : EmptyGraphCallback =
            EmptyGraphCallback()
    }

}
