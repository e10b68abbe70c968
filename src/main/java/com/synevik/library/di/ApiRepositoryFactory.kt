/*
 * Builds a RemoteRepository from two ChatApi instances and one RatingApi, passing them straight
 * through in the order device, product, kb.
 */
package com.synevik.library.di

import com.synevik.library.repository.remote.RemoteRepository
import com.synevik.library.network.api.ChatApi
import com.synevik.library.network.api.RatingApi

object ApiRepositoryFactory : (ChatApi, ChatApi, RatingApi) -> RemoteRepository {
    override fun invoke(
        apiDevice: ChatApi, apiProduct: ChatApi, apiKb: RatingApi): RemoteRepository {
        return RemoteRepository(apiDevice, apiProduct, apiKb)
    }
}
