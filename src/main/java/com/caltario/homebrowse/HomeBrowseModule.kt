package com.caltario.homebrowse

import k.o.a.a.error.ErrorMessageMapper
import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import okhttp3.OkHttpClient

class HomeBrowseModule {

    /**
     * Builds the API from the client's Retrofit instance configured with the given Gson and OkHttpClient
     * client.
     */
    fun provideHomeBrowseApi(caltarioClient: CaltarioClient, gson: Gson, client: OkHttpClient): HomeBrowseApi =
        caltarioClient.getRetrofit(gson, client).create(HomeBrowseApi::class.java)

    /**
     * Exposes the remote repository behind the HomeBrowseRepository type, sharing the API and
     * error mapper.
     */
    fun provideHomeBrowseRepository(api: HomeBrowseApi, errorResponseMapper: ErrorMessageMapper): HomeBrowseRepository =
        HomeBrowseRemoteRepository(api, errorResponseMapper)
}
