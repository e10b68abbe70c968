/*
 * Builds the feed Retrofit service from a shared client and wraps it in the remote repository;
 * call createFeedApi first, because createFeedRepository needs its result.
 */
package com.ta.caltario.activity.dashboard.feed

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import k.o.a.a.error.ErrorMessageMapper
import okhttp3.OkHttpClient

class FeedModule {
    fun createFeedApi(
        caltarioClient: CaltarioClient, gson: Gson, client: OkHttpClient
    ): FeedApi = caltarioClient.getRetrofit(gson, client).create(FeedApi::class.java)

    fun createFeedRepository(
        api: FeedApi,
        errorResponseMapper: ErrorMessageMapper,
    ): FeedRepository =
        FeedRemoteRepository(api = api, errorMapper = errorResponseMapper)

}
