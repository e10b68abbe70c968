/*
 * Receives Firebase Cloud Messaging traffic. Each incoming message is logged and wrapped in an
 * HCPushDataModel, which ResourceUtils displays. Each new registration token is saved to private
 * shared preferences.
 */
package com.synevik.library.core

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.log.DebugLog

open class HCFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Any exception from parsing or display is caught and printed, so a malformed payload does
        // not crash the service.
        try {
            DebugLog.log("HCDLog", "got push: ${remoteMessage.data}")
            ResourceUtils.showPushNotification(this, HCPushDataModel(remoteMessage))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // apply() writes to disk asynchronously, so a read issued immediately afterwards in the
        // same process still sees the value held in memory.
        getSharedPreferences(
            "hc.sdk.sp",
            Context.MODE_PRIVATE
        ).edit().putString("firebase_key_token", token).apply()
    }
}
