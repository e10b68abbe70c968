/*
 * Base view model that exposes the repository's options and runs coroutines on the main thread, in
 * a scope that is cancelled when the view model is cleared. It resolves the participant shown in a
 * chat, falling back to a lazily built support team entry. It also records fragment tags and
 * builds device registration requests from the push token, fresh device attributes, the customer
 * device id and the stored registration id.
 */
package com.synevik.library.base

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.synevik.library.R
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.Repository
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.model.device.DeviceData2
import com.synevik.library.repository.models.local.Device
import com.synevik.library.repository.models.local.DeviceData
import com.synevik.library.device.refreshDeviceData
import com.synevik.library.device.createDeviceOut
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class SyneVikViewModel(protected val context: Context, protected val repository: Repository) :
    ViewModel(), CoroutineScope {

    /**
     * Built on first need and kept for the view model's lifetime, so later changes to savedString
     * are not picked up.
     */
    private var supportTeamInfo: ChatParticipant? = null

    val options: HCOptions = repository.options

    fun getSupportTeam(assignedId: Int?): ChatParticipant? {
        // Both null and negative ids, such as -1, give the shared team entry. Zero and positive
        // ids are looked up as agents.
        if (assignedId == null || assignedId < 0) {
            // Without an assigned agent a shared support team participant is built once and reused
            if (supportTeamInfo == null) {
                val supportTeamName = repository.savedString
                supportTeamInfo = ChatParticipant().apply {
                    this.displayName = context.getString(R.string.hc_support_team, supportTeamName)
                    color = Color.parseColor("#f3f3f3")
                    avatar = AppCompatResources.getDrawable(context, R.drawable.ic_hc_group)
                    isOnline = true
                }
            }
            return supportTeamInfo
        }
        return repository.getAgentById(assignedId)
    }

    fun onFragmentTagSelected(tag: String) {
        repository.addTag(tag)
        // The tag is recorded first. Every tag except HcChatFragment then clears customer data.
        if (tag != "HcChatFragment")
            repository.clearCustomerData()
    }

    fun isChatAvailable(): Boolean {
        return repository.isAppInForeground
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        cancel()
    }

    protected fun buildDeviceRequest(newApiUser: HCUser?): DeviceData2 {
        val secureRepository = repository.secureRepository
        // The stored token is tried first, then FirebaseInstanceId if a FirebaseApp exists. A null
        // from either path becomes an empty string.
        val firebaseToken = (secureRepository.firebaseToken
            ?: if (FirebaseApp.getApps(context).isNotEmpty()) {
                FirebaseInstanceId.getInstance().token
            } else {
                Log.w("FA", "Default FirebaseApp is not initialized")
                null
            }) ?: ""

        // A blank token only logs a warning, and the request is still built with it.
        if (firebaseToken.isBlank())
            Log.w(
                "HCLog",
                "Firebase token is blank yet. Try to call updateUser later to enable push notifications"
            )

        val deviceData = DeviceData()
        val attributes = context.refreshDeviceData(firebaseToken)
        deviceData.attributes = attributes

        val device = Device()
        device.data = deviceData

        val customerId = repository.customerRepository.getDeviceId()
        val deviceOut = createDeviceOut(
            device,
            newApiUser,
            customerId,
            repository.secureRepository.registrationData?.id ?: 0
        )
        return DeviceData2(customerId, deviceOut)
    }
}
