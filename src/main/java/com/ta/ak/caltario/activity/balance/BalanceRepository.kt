/*
 * Defines the three suspend balance operations: a referral-details lookup, a phone verification
 * link resend and an SMS reminder. Callers depend on this contract, and BalanceRemoteRepository
 * supplies the network version.
 */
package com.ta.ak.caltario.activity.balance

import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import com.caltario.homebrowse.HomeBrowseResource
import org.json.JSONObject

/**
 * Each operation reports success or error as a HomeBrowseResource.
 */
interface BalanceRepository {
    suspend fun refrealdetailsByUseridV1(
        saveUserRequest: SaveUserRequest
    ): HomeBrowseResource

    suspend fun resendPhoneVerificationLink(
        commonRequest: CommonRequest
    ): HomeBrowseResource

    suspend fun sendSmstoUserAsreminder(body: JSONObject): HomeBrowseResource
}
