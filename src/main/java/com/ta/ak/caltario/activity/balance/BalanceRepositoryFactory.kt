/*
 * Builds the balance stack in two steps: createBalanceApi gets a Retrofit from CaltarioClient
 * using the given Gson and OkHttpClient, and that API is then passed to createBalanceRepository.
 */
package com.ta.ak.caltario.activity.balance

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import k.o.a.a.error.ErrorMessageMapper
import okhttp3.OkHttpClient

class BalanceRepositoryFactory {
    fun createBalanceApi(
        caltarioClient: CaltarioClient,
        gson: Gson,
        client: OkHttpClient
    ): BalanceApi {
        return caltarioClient
            .getRetrofit(gson, client)
            .create(BalanceApi::class.java)
    }

    fun createBalanceRepository(
        api: BalanceApi,
        errorResponseMapper: ErrorMessageMapper
    ): BalanceRepository {
        // The dispatcher argument is omitted, so it takes its default, Dispatchers.IO.
        return BalanceRemoteRepository(api, errorResponseMapper)
    }
}
