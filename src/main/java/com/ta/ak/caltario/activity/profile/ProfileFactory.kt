/*
 * Builds the profile stack by hand: provideProfileApi turns the Retrofit instance from
 * CaltarioClient into a ProfileApi, which provideProfileRepository then wraps, together with the
 * error mapper, in the remote repository.
 */
package com.ta.ak.caltario.activity.profile

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import k.o.a.a.error.ErrorMessageMapper
import okhttp3.OkHttpClient

class ProfileFactory {

    fun provideProfileApi(
        caltarioClient: CaltarioClient,
        gson: Gson,
        client: OkHttpClient
    ): ProfileApi {
        val retrofit = caltarioClient.getRetrofit(gson, client)
        return retrofit.create(ProfileApi::class.java)
    }

    fun provideProfileRepository(
        api: ProfileApi,
        errorResponseMapper: ErrorMessageMapper
    ): ProfileRepository {
        return ProfileRemoteRepository(api, errorResponseMapper)
    }
}
