/*
 * Dagger module for the shipping feature. It creates ShippingApi from the Retrofit instance that
 * CaltarioClient builds with the injected Gson and OkHttpClient. It binds ShippingRepository to
 * ShippingRemoteRepository, using that API and an ErrorMessageMapper.
 */
package com.ta.ak.caltario.activity.shippingdetails

import com.google.gson.Gson
import com.ta.caltario.network.retrofit.client.CaltarioClient
import dagger.Module
import dagger.Provides
import k.o.a.a.error.ErrorMessageMapper
import okhttp3.OkHttpClient

@Module
class ShippingModule {

  @Provides
  fun provideShippingApi(
    caltarioClient: CaltarioClient,
    gson: Gson,
    client: OkHttpClient
  ): ShippingApi =
    caltarioClient.getRetrofit(gson, client)
      .create(ShippingApi::class.java)

  @Provides
  fun createRepository(
    api: ShippingApi,
    errorResponseMapper: ErrorMessageMapper
  ): ShippingRepository = ShippingRemoteRepository(api, errorResponseMapper)
}
