/*
 * Builds a FollowerApi implementation from the Retrofit instance that CaltarioClient makes with
 * the given Gson and OkHttp client.
 */
package com.ta.ak.caltario.activity.follower

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import okhttp3.OkHttpClient

class FollowerApiProvider {

    fun createFollowerApi(
        caltarioClient: CaltarioClient,
        gson: Gson,
        client: OkHttpClient
    ): FollowerApi {
        val retrofit = caltarioClient.getRetrofit(gson, client)
        return retrofit.create(FollowerApi::class.java)
    }
}
