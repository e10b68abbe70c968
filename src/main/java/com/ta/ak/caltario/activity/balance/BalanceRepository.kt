package com.ta.ak.caltario.activity.balance

import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import com.caltario.homebrowse.GenericResult
import org.json.JSONObject

/**
 * Each operation reports success or error as a GenericResult.
 */
interface BalanceRepository {
    suspend fun refrealdetailsByUseridV1(
        saveUserRequest: SaveUserRequest
    ): GenericResult

    suspend fun resendPhoneVerificationLink(
        commonRequest: CommonRequest
    ): GenericResult

    suspend fun sendSmstoUserAsreminder(body: JSONObject): GenericResult
}
