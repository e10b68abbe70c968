/*
 * Acts as a single entry point that joins remote API calls, the socket connection and several
 * local stores, and turns remote responses into UI models through the mapper classes. Registration
 * data saved by updateInitModel drives the rest: connectSocket, loadDepartments and
 * loadApplicationData all read it, and loadApplicationData raises an error without it. updateUser
 * stores the user id and device id that isAuthorized checks, so registration must succeed before
 * the authorized paths such as checkCustomerHaveChats do anything. Many of the boolean properties
 * read flags in the session store or settings that are written by loadApplicationData,
 * applySettings and the small setters, so their values depend on which of those ran last. logout
 * disconnects the socket and clears local state even when the server call fails.
 */
package com.synevik.library.repository

import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.local.InitModel
import com.synevik.library.repository.models.mappers.articles.KbArticleMapper
import com.synevik.library.repository.models.mappers.articles.rating.DRatingHistoryMapper
import com.synevik.library.repository.models.mappers.chat.ChatInfoMapper
import com.synevik.library.repository.models.mappers.chat.ChatItemsListMapper
import com.synevik.library.repository.models.mappers.departments.DepartmentItemsListMapper
import com.synevik.library.repository.models.mappers.messages.MessageItemsListMapper
import com.synevik.library.repository.models.mappers.prechat.PreChatDataListMapper
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.remote.RemoteRepository
import com.synevik.library.data.socket.SocketRepository
import com.synevik.library.storage.StorageRepository
import com.synevik.library.storage.user.UserStorage
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.storage.chatsession.ChatSessionStore
import com.synevik.library.ui.knowledge_base.models.KbArticleItem
import com.synevik.library.chat.author.ChatItem
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.author.ChatState
import com.synevik.library.core.models.departments.Department
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.ui.welcome.form.model.FormField
import com.synevik.library.log.DebugLog
import java.net.URISyntaxException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stores come in through the constructor; several are public vals so callers can reach them
 * directly, while the remote, settings and storage repositories stay private.
 */
class Repository(
    private val remoteRepository: RemoteRepository,
    @Suppress("MemberVisibilityCanBePrivate") val domainRepository: DomainStorage,
    @Suppress("MemberVisibilityCanBePrivate") val secureRepository: TokenStorage,
    @Suppress("MemberVisibilityCanBePrivate") val customerRepository: UserStorage,
    private val settingsRepository: AdvancedSettings,
    private val storageRepository: StorageRepository,
    @Suppress("MemberVisibilityCanBePrivate") val advancedSettingsRepository: ChatReadPolicy,
    @Suppress("MemberVisibilityCanBePrivate") val socketRepository: SocketRepository,
    @Suppress("MemberVisibilityCanBePrivate") val memoryRepository: ChatSessionStore
) {

    /**
     * The customer id falls back to -1 when no registration data is stored; a URISyntaxException
     * from connecting is declared to propagate to the caller.
     */
    @Throws(URISyntaxException::class)
    fun connectSocket() {
        val domain = domainRepository.getDomain()
        val customer = secureRepository.registrationData?.id ?: -1
        socketRepository.connectSockets(domain, customer)
    }

    /**
     * The secret and user id are set on the socket before authorize is called, so authorization
     * uses the current values; the token may be null and the user id falls back to -1.
     */
    fun updateSocketAuth() {
        val authToken = secureRepository.token?.token
        val userId = customerRepository.getUserId() ?: -1
        socketRepository.secret = authToken
        socketRepository.userId = userId
        socketRepository.authorize()
    }

    fun clearCustomerData() {
        customerRepository.clearLastChat()
    }

    suspend fun saveOptions(hcOptions: HCOptions?) {
        settingsRepository.setOptions((hcOptions))
    }

    /**
     * Falls back to the default options when none are stored; preChatFields reads its form
     * settings from here.
     */
    val options: HCOptions
        get() = settingsRepository.getOptions() ?: HCOptions.createDefault()

    /**
     * An equal model returns early, so stored settings and user data survive repeated calls with
     * the same data.
     */
    suspend fun updateInitModel(model: InitModel) {
        val oldModel = secureRepository.registrationData
        if (oldModel == model) return
        if (oldModel != model) {
            // A different model, including the first save when nothing is stored, wipes settings,
            // customer data and the token user of the old organization (passed as null when there
            // was no old model) before the new model and domain are saved.
            settingsRepository.clear()
            customerRepository.clear(true)
            secureRepository.removeUser(oldModel?.organization)
        }
        secureRepository.saveRegistrationData(model)
        domainRepository.setDomain((model.organization))
    }

    /**
     * For example, on a first call with no saved id and customerUserId "abc", token storage is
     * cleared, "abc" is saved as the model id, and since the user is not authorized the device is
     * registered rather than updated.
     */
    suspend fun updateUser(out: NDeviceOut, forceRegister: Boolean): HCUser? {
        val userModelId = out.customerUserId
        val savedId = customerRepository.getUserModelId()
        // The user id can only be set once; changing it requires a logout
        if (savedId.isNullOrBlank()) {
            secureRepository.clear()
            customerRepository.setUserModelId(userModelId)
        } else if (savedId != userModelId) {
            throw IllegalStateException("Forbidden to update the user_id field. Call logout first")
        }
        val registered: NDeviceResponse = try {
            if (!isAuthorized || forceRegister) {
                remoteRepository.registerDevice(out)
            } else {
                val customerId = customerRepository.getDeviceId()
                remoteRepository.updateUser(customerId, out)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // Clearing the model id lets a later call set a user id again instead of hitting the
            // "forbidden to update" check.
            customerRepository.clearUserModelId()
            throw IllegalStateException("Something went wrong")
        }
        // The user comes from the first included entry typed "customers"; its attributes receive
        // the entry's integer id as serverId.
        val userData = registered.included.find { it.type == "customers" }
        val userModel = if (userData != null) {
            userData.attributes?.apply { serverId = userData.idAsInt }
        } else {
            null
        }
        customerRepository.saveUser(userModel)
        // The model id from the response replaces the one set above, and the device id is what
        // isAuthorized, sendRequest and registerPushToken later read.
        customerRepository.setUserModelId(userModel?.userId)
        customerRepository.setDeviceId(registered.data.id)
        // An existing user id is kept; only a missing one is filled from the response.
        if (customerRepository.getUserId() == null) {
            customerRepository.setUserId(userData?.idAsInt)
        }
        // feedbackShown mirrors the blocked flag, which isChatOpened reports; setUserBlocked keeps
        // the two in step the same way.
        memoryRepository.feedbackShown = userModel?.blocked ?: false
        return userModel
    }

    suspend fun loadChatCount(): Int {
        return remoteRepository.getUnreadMessagesCount()
    }

    /**
     * The event is sent for the device id stored by updateUser.
     */
    suspend fun sendRequest(event: String, params: Map<String, Any>?): String {
        val deviceId = customerRepository.getDeviceId()
        return remoteRepository.sendCustomerEvent(deviceId, event, params)
    }

    fun sendSocketEvent(event: String, chatId: Int) {
        socketRepository.handleLocalEvent(event, chatId)
    }

    fun setAppReady(ready: Boolean) {
        memoryRepository.widgetVisible = ready
    }

    fun addTag(tag: String) {
        customerRepository.setChatScreen(tag)
    }

    /**
     * Only non-null settings are applied, and two are inverted: brandingDisabled = true calls
     * setBranding(false), so isGdprEnabled turns false, and endChatDisabled = false sets
     * agentAssigned to true, so isNotificationsEnabled turns true.
     */
    fun applySettings(settings: SApplicationSettings) {
        settings.displayName?.let { memoryRepository.sessionId = it }
        settings.allowFileAttachment?.let { settingsRepository.setAttachments(it) }
        settings.waitingMessage?.let { memoryRepository.transferred = it }
        settings.brandingDisabled?.let { settingsRepository.setBranding(!it) }
        settings.endChatDisabled?.let { memoryRepository.agentAssigned = !it }
    }

    /**
     * An unauthorized customer leaves the flag unchanged; otherwise one chat is fetched with no
     * assignee filter, and chatClosed, read by isAppInForeground, becomes true when at least one
     * exists.
     */
    suspend fun checkCustomerHaveChats() {
        if (!isAuthorized) return
        val chatIds = getChatsPage(0, 1, -1, null, "unread")
        setFirstRun(chatIds.isNotEmpty())
    }

    suspend fun getChatsPage(
        pageIndex: Int,
        limit: Int = 100,
        status: Int = -1,
        query: String? = null,
        orderBy: String = "unread"
    ): List<ChatItem> {
        val params = HashMap<String, Any?>()
        params["limit"] = limit
        // Offset is page times limit; for example, page 2 with limit 100 requests offset 200.
        params["offset"] = (pageIndex * limit)
        params["orderBy"] = orderBy
        if (!query.isNullOrBlank()) params["searchQuery"] = query
        // Only a positive status is sent as the assignee filter, so the default -1 or 0 lists
        // chats for any assignee.
        if (status > 0) params["assignee"] = status
        val page =
            remoteRepository.searchChatsAsync(params)
        return ChatItemsListMapper().mapChatItemsList(page)
    }

    suspend fun markChatRead(id: Int, readOnly: Boolean) {
        remoteRepository.readChat(id, readOnly)
    }

    suspend fun deleteChat(id: Int) {
        remoteRepository.setManualMessageOpened(id)
    }

    fun getAgentById(id: Int): ChatParticipant? {
        return memoryRepository.getAgent(id)
    }

    suspend fun loadChat(id: Int, progressVisible: Boolean): ChatState {
        // progressVisible selects the broadcast chat endpoint instead of the regular one;
        // loadMessagesPage picks its endpoint the same way.
        val remoteChat =
            if (!progressVisible) remoteRepository.getChat(id) else remoteRepository.getBroadcastChat(id)
        return ChatInfoMapper().mapChatInfo(remoteChat.data)
    }

    suspend fun clearChat(id: Int) {
        remoteRepository.setManualMessageReplied(id)
    }

    fun setOnline(online: Boolean) {
        memoryRepository.queueMode = online
    }

    suspend fun loadMessagesPage(
        id: Int,
        params: Int,
        skip: Int,
        lowerBoundTimestampMs: Long?,
        progressVisible: Boolean
    ): List<ChatMessage> {
        val requestParams = HashMap<String, Any?>()
        // A lower-bound timestamp sends only "before" with no limit or offset; otherwise offset is
        // skip times params, so skip 3 with params 20 requests offset 60.
        if (lowerBoundTimestampMs != null) {
            requestParams["before"] = lowerBoundTimestampMs
        } else {
            requestParams["limit"] = params
            requestParams["offset"] = skip * params
        }
        val response = if (!progressVisible) remoteRepository.getChatMessages(
            id,
            requestParams
        ) else remoteRepository.getBroadcastChatMessages(id, requestParams)
        return MessageItemsListMapper().mapMessageItemsList(response.data)
    }

    suspend fun markMessagesSeen(id: Int) {
        remoteRepository.setAutoMessageOpened(id)
    }

    suspend fun sendTyping(id: Int) {
        remoteRepository.setAutoMessageReplied(id)
    }

    suspend fun archiveChat(id: Int) {
        remoteRepository.setAutoMessageClicked(id)
    }

    suspend fun closeChat(id: Int) {
        remoteRepository.endChat(id)
    }

    /**
     * Writes the flag that checkCustomerHaveChats sets and isAppInForeground reads.
     */
    fun setFirstRun(hasChats: Boolean) {
        memoryRepository.chatClosed = hasChats
    }

    /**
     * Saves the values that lastChatId and isCustomerStored later return.
     */
    fun storeCustomerIds(customerId: Int, progressVisible: Boolean) {
        customerRepository.setLastChatId(customerId)
        customerRepository.setLastChatBroadcast(progressVisible)
    }

    fun disconnectSocket() {
        socketRepository.disconnect()
    }

    /**
     * Set only by loadApplicationData when a pre-chat form is enabled; otherwise it keeps whatever
     * value it held before.
     */
    val gdprModel: GdprModel?
        get() = memoryRepository.gdpr

    suspend fun loadDepartments(): List<Department> {
        // Without registration data there is nothing to query, so an empty list is returned.
        val initModel = secureRepository.registrationData ?: return emptyList()
        val id = initModel.id
        val list = remoteRepository.loadDepartments(id)
        val mapped = DepartmentItemsListMapper()
        // queueMode, set through setOnline from the application's teamOnline value, chooses
        // between the online and offline department lists.
        return if (isAppDataCached) {
            mapped.mapDepartmentItemsList(list.online)
        } else {
            mapped.mapDepartmentItemsList(list.offline)
        }
    }

    suspend fun loadApplicationData() {
        val deviceId =
            secureRepository.registrationData?.id
                ?: error("Application id not found")
        val applicationModel = remoteRepository.loadApplication(deviceId)
        val els = applicationModel.agents
        // Agents are keyed by id; the map stays null when agents or their data are missing, and
        // then no agents are added below.
        val teamMap =
            els?.agentsData?.values
                ?.map { it.id to ChatParticipant(it) }
                ?.toTypedArray()
                ?.toMap()
        settingsRepository.setBranding(applicationModel.isChatEnabled)
        settingsRepository.setAttachments(applicationModel.isChatAvailable)
        settingsRepository.setChatRating(applicationModel.isFeatureEnabled)
        memoryRepository.transferred = applicationModel.isTeamAvailable
        memoryRepository.agentAssigned = applicationModel.isChatHidden
        val preChatMapper = PreChatDataListMapper()
        val formPre = applicationModel.getPreChatSettings(true)
        val offlineFormPre = applicationModel.getPreChatSettings(false)
        // Each form's mapped fields are stored only while that form is enabled; a disabled form
        // clears its stored list, so stale fields do not remain.
        if (!formPre.isEnabled) {
            memoryRepository.clearQueuedMessages()
        } else {
            memoryRepository.setQueuedMessages(preChatMapper.mapPreChatDataList(formPre.settings))
        }
        if (!offlineFormPre.isEnabled) {
            memoryRepository.clearPendingMessages()
        } else {
            memoryRepository.setPendingMessages(preChatMapper.mapPreChatDataList(offlineFormPre.settings))
        }
        if (formPre.isEnabled || offlineFormPre.isEnabled) {
            memoryRepository.gdpr = applicationModel.gdprModel
        }
        memoryRepository.setDirectMode(formPre.isEnabled)
        memoryRepository.setOfflineMode(offlineFormPre.isEnabled)
        // A missing online or visibility value counts as true.
        val isOnline = applicationModel.teamOnline ?: true
        setOnline(isOnline)
        val isVisible = applicationModel.chatVisible ?: true
        setAppReady(isVisible)
        teamMap?.let { memoryRepository.addAgents(it) }
        val appData = applicationModel.applicationData
        settingsRepository.setAppAttributes(appData?.attributes)
        // The display name is written to sessionId, which applySettings can later overwrite and
        // savedString returns.
        memoryRepository.sessionId = appData?.attributes?.displayName ?: ""
    }

    suspend fun registerPushToken() {
        // A negative device id means no device was registered, so there is nothing to ping.
        if (customerRepository.getDeviceId() < 0) return
        remoteRepository.ping()
    }

    suspend fun logout() {
        // The socket is closed before the server logout, so no socket events arrive while data is
        // cleared.
        disconnectSocket()
        try {
            remoteRepository.logout()
        } finally {
            // Local data is cleared even if the remote logout fails
            val orgId = domainRepository.getDomain()
            // The stored user and customer data are removed only when a domain is stored; the
            // session flags are reset in every case.
            orgId?.let {
                secureRepository.removeUser(orgId)
                customerRepository.clear()
            }
            memoryRepository.resetFlags()
            DebugLog.log("logout", "data cleared")
        }
    }

    val isPreChatEnabled: Boolean
        get() = settingsRepository.isAttachments()

    val isGdprEnabled: Boolean
        get() = settingsRepository.isBranding()

    val isConnected: Boolean
        get() = memoryRepository.widgetVisible

    val isChatOpened: Boolean
        get() = memoryRepository.feedbackShown

    val isAppInForeground: Boolean
        get() = memoryRepository.chatClosed

    /**
     * Both a stored user id and a device id other than -1 are needed; updateUser sets both.
     */
    val isAuthorized: Boolean
        get() = customerRepository.getUserId() != null && customerRepository.getDeviceId() != -1

    val isNotificationsEnabled: Boolean
        get() = memoryRepository.agentAssigned

    val isCustomerStored: Boolean
        get() = customerRepository.isLastChatBroadcast()

    val isAppDataCached: Boolean
        get() = memoryRepository.queueMode

    val isSettingsFlagSet: Boolean
        get() = settingsRepository.isChatRating()

    val isMemoryFlagSet: Boolean
        get() = memoryRepository.transferred

    val requiredPreChatFields: List<FormField>
        get() {
            // Keeps only the visible entries whose type is title-like.
            return memoryRepository.visibleEntries.filter { it.type.isTitleLike }
        }

    val preChatFields: List<FormField>
        get() {
            val visibleFields = memoryRepository.visibleEntries
            val settingsFields =
                options.preChatFormSettings?.data?.toMutableList() ?: mutableListOf()
            // distinctBy keeps the first field for each key, so a visible entry wins over an
            // options field with the same key.
            val allFields = (visibleFields + settingsFields)
                .distinctBy { it.key }
                .toMutableList()
            // The GDPR checkbox goes after all other fields
            gdprModel?.let { model ->
                if (model.isEnabledFor(isAppDataCached)) {
                    // The checkbox is added only when the model is enabled for the current
                    // queueMode, and it uses the model's url as its label.
                    val field = FormField(FormField.FieldType.GDPR_CHECKBOX, true)
                    field.label = model.url
                    allFields.add(field)
                }
            }
            return allFields
        }

    val user: HCUser?
        get() = customerRepository.getUser()

    val savedString: String?
        get() = memoryRepository.sessionId

    val initModel: InitModel?
        get() = secureRepository.registrationData

    val agents: List<ChatParticipant>
        get() = memoryRepository.getAgents()

    suspend fun assignChat(id: Int, agentId: Int) {
        remoteRepository.rateChat(id, agentId)
    }

    suspend fun getKbArticle(id: Int): KbArticleItem {
        val article = remoteRepository.getKbArticle(id)
        // The user's rating comes from the locally stored entity's flags, and it is null when
        // nothing is stored for this id.
        val rating = storageRepository.findEntityById(id)
        return KbArticleMapper()
            .mapArticle(article)
            .apply { userRating = rating?.flags }
    }

    suspend fun rateArticle(id: Int, rating: Int): Boolean {
        return try {
            // The stored count, or -1 when there is none, is sent with the rating, and the mapped
            // response is saved locally.
            val article = storageRepository.countEntries(id)
            storageRepository.saveEntity(
                DRatingHistoryMapper()
                    .mapRatingHistory(
                        remoteRepository.rateArticle(id, rating, article ?: -1).data
                    )
            )
            true
        } catch (ex: Exception) {
            false
        }
    }

    suspend fun removeChat(id: Int) {
        remoteRepository.setManualMessageClicked(id)
    }

    val userToken: String?
        get() = customerRepository.getChatScreen()

    /**
     * Wraps the stored user as a chat participant, and it is null when no user is stored.
     */
    val userModel: ChatParticipant?
        get() = customerRepository.getUser()?.let { ChatParticipant(it) }

    val lastChatId: Int?
        get() = customerRepository.getLastChatId()

    fun setUserBlocked(blocked: Boolean) {
        val user = customerRepository.getUser()
        // With no stored user nothing changes, not even the feedbackShown flag.
        if (user != null) {
            user.blocked = blocked
            customerRepository.saveUser(user)
            memoryRepository.feedbackShown = blocked
        }
    }
}
