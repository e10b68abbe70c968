/*
 * Builds the dashboard's Retrofit API from the given client, Gson and OkHttp instances, and wraps
 * it with the error mapper in a DashboardRepository.
 */
package com.ta.caltario.activity.dashboard

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import k.o.a.a.error.ErrorMessageMapper
import okhttp3.OkHttpClient

class DashboardModule {
    fun createDashboardApi(
        caltarioClient: CaltarioClient, gson: Gson, client: OkHttpClient
    ): DashboardApi = caltarioClient.getRetrofit(gson, client).create(DashboardApi::class.java)

    fun createDashboardRepository(api: DashboardApi, errorMapper: ErrorMessageMapper): DashboardRepository =
        DashboardRepository(api, errorMapper)
}
