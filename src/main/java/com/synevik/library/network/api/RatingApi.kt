/*
 * Declares the Retrofit calls for reading an article and for creating or updating a rating, each a
 * suspend function returning the converted response body.
 */
package com.synevik.library.network.api

import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticleResponse
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * These paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * in the base URL, unlike the relative paths in ChatApi.
 */
interface RatingApi {

    /**
     * PUT /api/rating/{ratingId} Обновление оценки
     */
    @PUT("/api/rating/{ratingId}")
    suspend fun updateRating(
        @Path("ratingId") ratingId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): NRatingResponse

    /**
     * GET /api/article/{articleId} Получение статьи
     */
    @GET("/api/article/{articleId}")
    suspend fun getArticle(@Path("articleId") articleId: Int): NKbArticleResponse

    /**
     * POST /api/rating
     */
    @POST("/api/rating")
    suspend fun createRating(@Body body: Map<String, @JvmSuppressWildcards Any>): NRatingResponse

}
