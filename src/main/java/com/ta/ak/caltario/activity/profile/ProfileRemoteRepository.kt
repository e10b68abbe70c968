/*
 * Implements ProfileRepository over ProfileApi. Each public method calls one endpoint and passes
 * the Response to handleResponse with two handlers: a success handler that checks the body
 * envelope, and an error handler that maps the message and code through errorMapper. An
 * IOException becomes a fixed Error key. Every handled outcome comes back as a HomeBrowseResource,
 * either SuccessGeneric carrying the body's result or Error carrying text. Only IOException is
 * caught here, so other exceptions reach the caller.
 */
package com.ta.ak.caltario.activity.profile

import com.ta.ak.caltario.activity.profile.data.UserProfileData
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import com.caltario.homebrowse.HomeBrowseResource
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import retrofit2.Response
import java.io.IOException

class ProfileRemoteRepository(
    private val api: ProfileApi,
    private val errorMapper: ErrorMessageMapper,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ProfileRepository {

    /**
     * Shared by HTTP errors and body-level failures; the Error holds whatever text errorMapper
     * returns for the message and code pair.
     */
    private fun onFailure(message: String, code: Int): HomeBrowseResource {
        val errorText = errorMapper.mapError(message, code)
        return HomeBrowseResource.Error(errorText)
    }


    private fun onFollowByUserSuccess(response: CaltarioUMResponse<String?>?): HomeBrowseResource {
        val result: String? = response?.result
        // Success needs both a non-null result and a success value other than the string "false".
        // For example, success "true" with a null result still gives Error, while a missing
        // success field with a result gives SuccessGeneric.
        return if (result == null || response?.success == "false") {
            // A missing message, or a null body, falls back to an empty message and still returns
            // Error; code 0 marks a body-level failure rather than an HTTP one.
            onFailure(response?.message ?: "", 0)
        } else {
            HomeBrowseResource.SuccessGeneric(result)
        }
    }

    /**
     * Same rule as onFollowByUserSuccess, but the SuccessGeneric carries the UserProfileData.
     */
    private fun onProfileSuccess(response: CaltarioUMResponse<UserProfileData?>?): HomeBrowseResource {
        val result: UserProfileData? = response?.result
        return if (result == null || response?.success == "false") {
            onFailure(response?.message ?: "", 0)
        } else {
            HomeBrowseResource.SuccessGeneric(result)
        }
    }

    override suspend fun deleteUserProfilePic(request: CommonRequest?): HomeBrowseResource {
        return try {
            val response: Response<CaltarioUMResponse<String?>?> = api.deleteUserProfilePic(request)
            // Deleting the image reuses the follow handler because both endpoints return a String
            // result.
            response.handleResponse(
                success = { onFollowByUserSuccess(it) },
                error = { message, code ->
                    onFailure(message, code)
                }
            ) as HomeBrowseResource
        } catch (e: IOException) {
            // The literal is a key, not display text, and it is not passed through errorMapper.
            HomeBrowseResource.Error("error_connection")
        }
    }

    override suspend fun followByUserProfile(
        url: String?,
        request: FollowUnfollowRequest?
    ): HomeBrowseResource {
        return try {
            val response: Response<CaltarioUMResponse<String?>?> =
                api.followByUserProfile(url, request)
            response.handleResponse(
                success = { onFollowByUserSuccess(it) },
                error = { message, code ->
                    onFailure(message, code)
                }
            ) as HomeBrowseResource
        } catch (e: IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

    override suspend fun getUserProfileDetails(url: String?, request: CommonRequest?): HomeBrowseResource {
        return try {
            // The cast is needed because handleResponse's return type is wider than HomeBrowseResource.
            val response: Response<CaltarioUMResponse<UserProfileData?>?> = api.getUserProfileDetails(url, request)
            response.handleResponse(
                success = { onProfileSuccess(it) },
                error = { message, code ->
                    onFailure(message, code)
                }
            ) as HomeBrowseResource
        } catch (e: IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

}
