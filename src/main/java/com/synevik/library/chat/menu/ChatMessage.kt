/*
 * Builds the view model for one chat message from a server NMessage, a socket edit, or an outgoing
 * Message2, or by copying another ChatMessage. The NMessage and Message2 constructors fill the raw
 * fields and call applyBody and setFile before they classify the kind with MediaClassifier,
 * because that step reads the built file and the parsed attachments. A socket edit carries only
 * id, read state, body and edit flag, so it is marked fromSocket and the copy constructor takes
 * only that subset from it. copy merges a newer message into a copy of this one, while
 * isDuplicateOf, equals and hashCode decide how messages match each other.
 */
package com.synevik.library.chat.menu

import com.synevik.library.chatevent.MediaClassifier
import com.synevik.library.utils.chatevent.parseSources
import com.synevik.library.data.remote.model.Message2
import com.synevik.library.utils.emoji.EmojiManager
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NTechData
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.urls.extractUuid
import com.synevik.library.urls.resolveUrl
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.formatByteSize
import com.synevik.library.utils.android.isVideoUrl
import java.util.Locale

/**
 * Most properties have private setters, so only the constructors, copy and the private helpers
 * fill them; layout, visible, serial, local and reply can be set from outside.
 */
class ChatMessage {
    var text: String = ""
        private set
    var kind: MessageViewType = MessageViewType.NONE
        private set
    private var senderKind: String? = null
    var role: Role = Role.NONE
        private set
    var layout: MessagePosition = MessagePosition.SINGLE
    var body: String? = null
        private set
    private var archived: Boolean = false
    private var subject: String? = null
    var createdAt: Long = 0
        private set
    var createdAtText: String? = null
        private set
    var visible: Boolean = false
    /**
     * Holds the isVideoUrl result for the message text, taken in the NMessage and Message2
     * constructors.
     */
    private var hasText: Boolean = false
    var techData: TechInfo? = null
        private set
    var local: Boolean = false
        set(local) {
            field = local
        }
    var broadcastId: Int? = null
        private set
    var serial: Int = 0
    var automated: Boolean = false
        private set
    /**
     * Set by applyBody to whether the emoji-replaced body still contains emoji according to
     * EmojiManager.containsEmoji.
     */
    var pending: Boolean = false
        private set
    var readOnly: Boolean = false
        private set
    private var unread: Boolean = false
    var file: MessageFile? = null
        private set(file) {
            field = file
        }
    var attachments: List<MessageBlock>? = null
        private set(attachments) {
            field = attachments
        }
    var previewUrl: String? = null
        private set
    var delivery: Delivery? = null
        private set
    var reply: ReplyInfo? = null
    private var fromSocket: Boolean = false
    var attachment: AttachmentInfo? = null
        private set
    val isAgent: Boolean
        get() = role == Role.AGENT
    val isCustomer: Boolean
        get() = role == Role.CUSTOMER
    val isTech: Boolean
        get() = role == Role.TECH || senderKind == "tech" || kind == MessageViewType.SYSTEM

    constructor()

    fun hasFile(): Boolean {
        return file != null
    }
    fun setUnread(unread: Boolean) {
        this.unread = unread
    }
    fun setFromSocket(fromSocket: Boolean) {
        this.fromSocket = fromSocket
    }

    // From NMessage
    constructor(message: NMessage) {
        // The cid goes into text, which isDuplicateOf and equals compare; with no cid it is empty,
        // so isDuplicateOf can then match only by serial.
        text = message.cid ?: ""
        createdAt = message.createdAt.timeMilliseconds
        broadcastId = message.agent
        readOnly = !message.isAccessibleByCustomers
        serial = message.id
        subject = message.subject
        // A tech-type message passes "tech" to applyBody and the classifier in place of its
        // sender, but role below still parses message.from, so the role and the sender kind passed
        // here can differ.
        val fromType = if (message.isTechType) "tech" else message.from
        val fileData = message.fileData
        // Body source by priority: markdown, then plain text, then HTML, then email text; for
        // example, a message with only htmlText uses that, and one with none gets an empty body.
        val rawBody = message.markdownText ?: message.text ?: message.htmlText ?: message.emailText ?: ""
        applyBody(rawBody, fromType)
        // Runs after applyBody, so the body passed here is the raw body that applyBody just
        // stored, which setFile checks for an .svg ending.
        setFile(
            body,
            fileData?.originalFilename,
            fileData?.cdnName,
            fileData?.resourceType,
            fileData?.fileExtension,
            fileData?.size
        )
        // Built after setFile and applyBody run, so the payload flag sees the file and
        // skipDetection sees the parsed attachments.
        kind = MediaClassifier.Builder(message.text?.trim())
            .setTrusted(fileData?.cdnName?.isNotBlank())
            .setPayload(file?.path != null)
            .detectMediaType(fileData?.resourceType)
            .setRole(fromType)
            .setSkipDetection((attachments?.size ?: 0) > 1)
            .setDirect(message.hasKnowledgeBaseAttachment)
            .build()
        // Exact string match on the sender; any other value, such as a capitalised one, gives
        // Role.NONE.
        role = Role.factory.parse(message.from)
        techData = message.techDataInfo?.let { TechInfo(it) }
        hasText = isVideoUrl(message.text)
        createdAtText = DateUtils.formatTime(createdAt)
        automated = message.isEdited
        visible = message.isRead
        archived = message.isEmailType
        // Must run after kind is built, because the private flag needs it: a read-only image is
        // not marked PRIVATE and falls through to the broadcast checks.
        setDelivery(
            message.broadcast?.id,
            readOnly && !kind.isImage(),
            message.hasAgentBroadcast,
            message.isBroadcastTypeThree,
            message.isAgentBroadcastSendingOneOfTypeOne,
            message.isAgentBroadcastSendingTwoOfTypeOne,
            message.isAgentBroadcastSendingTwoOfTypeTwo,
            message.isEmailType,
            message.isCustomerNotifiedAgentMessage
        )
        // The attachment is made only for knowledge-base kinds; without attachmentsData it gets id
        // 0 and a null preview.
        if (kind.isKnowledgeBase()) {
            attachment = AttachmentInfo(
                message.attachmentsData?.id ?: 0,
                message.attachmentsData?.title,
                message.attachmentsData?.preview
            )
        }
    }

    // Copy of another message; a message from a socket edit gives only its edited part
    constructor(message: ChatMessage) {
        // These nine fields are copied from every source; the block below copies the rest only
        // when the source is not a socket edit, so a copy of a socket edit keeps default text,
        // role, kind, delivery and dates.
        serial = message.serial
        visible = message.visible
        automated = message.automated
        pending = message.pending
        attachments = message.attachments
        body = message.body
        senderKind = message.senderKind
        file = message.file
        attachment = message.attachment
        if (!message.fromSocket) {
            text = message.text
            archived = message.archived
            unread = message.unread
            readOnly = message.readOnly
            hasText = message.hasText
            subject = message.subject
            serial = message.serial
            createdAtText = message.createdAtText
            createdAt = message.createdAt
            broadcastId = message.broadcastId
            kind = message.kind
            role = message.role
            techData = message.techData
            previewUrl = message.previewUrl
            layout = message.layout
            delivery = message.delivery
            reply = message.reply
        }
    }

    // From MessageSocketEdit
    constructor(message: MessageSocketEdit) {
        // The read flag goes into visible, and only the id, read flag, body and edit flag are
        // taken from the socket edit.
        serial = message.id
        visible = message.read
        val newBody = message.markdownText
            ?: message.text
            ?: message.htmlText
            ?: message.emailText
        // When all four body fields are null, body, attachments and pending keep their defaults;
        // an edited body is always parsed with the "agent" sender kind.
        if (newBody != null) {
            applyBody(newBody, "agent")
        }
        automated = message.edited
        // Tells the copy constructor and copy() to take only the edited subset from this message.
        fromSocket = true
    }

    // From outMessage
    constructor(outMessage: Message2) {
        // An outgoing message is marked local and keeps its pendingId in broadcastId, which equals
        // and hashCode then use.
        text = outMessage.cid
        body = outMessage.text
        archived = outMessage.notifyByEmail
        subject = outMessage.subject
        createdAt = outMessage.timestamp
        createdAtText = DateUtils.formatTime(outMessage.timestamp)
        role = Role.factory.parse(outMessage.from)
        visible = false
        hasText = isVideoUrl(outMessage.text)
        techData = null
        local = true
        broadcastId = outMessage.pendingId
        // The file's url is passed as the path, so an image preview uses it first; here setFile
        // runs before applyBody, unlike in the NMessage constructor.
        setFile(
            outMessage.text,
            outMessage.file?.originalFilename,
            outMessage.file?.cdnName,
            outMessage.file?.resourceType,
            outMessage.file?.extension,
            outMessage.file?.size,
            outMessage.file?.url
        )
        // Overwrites the body set above; when the text is null the body becomes an empty string
        // instead of null.
        applyBody(outMessage.text ?: "", "customer")
        kind = MediaClassifier.Builder(outMessage.text?.trim())
            .setTrusted(outMessage.file?.cdnName?.isNotBlank())
            .setPayload(file?.path != null)
            .detectMediaType(outMessage.file?.resourceType)
            .setRole(outMessage.from)
            .setSkipDetection((attachments?.size ?: 0) > 1)
            .build()
    }

    /**
     * Matches by serial, or by equal non-blank text; for example, serials 5 and 7 with the same
     * cid "a1" match, while serials 5 and 7 with blank text do not.
     */
    fun isDuplicateOf(other: ChatMessage): Boolean {
        return serial == other.serial || text.isNotBlank() && text == other.text
    }
    /**
     * Starts from a full copy of this message, then always takes serial, visible, automated,
     * pending, senderKind and techData from the newer one, even when techData there is null;
     * attachments, body and file change only when the newer message has them. If this message came
     * from a socket edit, the starting copy holds only the edited subset.
     */
    fun copy(message: ChatMessage): ChatMessage {
        val finalMessage = ChatMessage(this).apply {
            serial = message.serial
            visible = message.visible
            automated = message.automated
            pending = message.pending
            if (!message.attachments.isNullOrEmpty())
                attachments = message.attachments
            if (message.body != null) body = message.body
            if (message.file != null) file = message.file // the sent message's uploaded file replaces the queued local one
            senderKind = message.senderKind
            techData = message.techData
        }
        return finalMessage
    }

    /**
     * The raw text goes into body, but parsing and the emoji check use the emoji-replaced text;
     * attachments change only when parsing yields a non-empty list, so earlier attachments survive
     * an empty parse.
     */
    private fun applyBody(
        rawBody: String,
        senderKind: String?
    ) {
        body = rawBody
        val fixedBody = EmojiManager.replaceEmojis(rawBody)
        val parsed = parseSources(fixedBody, senderKind)
        if (!parsed.isNullOrEmpty()) {
            attachments = parsed
        }
        pending = EmojiManager.containsEmoji(fixedBody?.trim())
    }

    /**
     * A file exists only when both cdnName and resourceType are present, and its name falls back
     * to cdnName. previewUrl then uses the resolved CDN url for a non-image file; for an image or
     * no file it tries the path, then the svg rule, then the CDN url, then media detection on the
     * body. For example, no file and a body "x.svg" with no original filename gives the body
     * itself as preview.
     */
    private fun setFile(
        messageBody: String?,
        originalFilename: String?,
        cdnName: String?,
        resourceType: String?,
        extension: String?,
        size: Long?,
        path: String? = null
    ) {
        file = if (cdnName != null && resourceType != null) {
            MessageFile(
                originalFilename ?: cdnName,
                extension,
                size,
                path,
                resolveUrl(2, cdnName)
            )
        } else null
        previewUrl = if (file != null && file!!.type != MessageFile.FileType.IMAGE) {
            if (cdnName != null && resourceType != null)
                resolveUrl(2, cdnName)
            else null
        } else {
            when {
                path != null -> path
                messageBody?.endsWith(".svg") == true ->
                    if (originalFilename != null) resolveUrl(4, cdnName, originalFilename) else messageBody
                cdnName != null && resourceType != null -> resolveUrl(2, cdnName)
                else -> MediaClassifier.Builder.detectMediaType(messageBody)
            }
        }
    }
    /**
     * PRIVATE returns at once, so it beats every other type. Otherwise an agent broadcast takes
     * the first matching subtype in the order proactive, targeted, manual chat, manual email, then
     * unseen-resent and sent-by-email override it in that order. For example, a targeted broadcast
     * that was also sent by email ends as SENT_BY_EMAIL_REPLY. When no flag applies, delivery
     * keeps its earlier value.
     */
    private fun setDelivery(
        brId: Int?,
        isPrivateMessage: Boolean,
        isAgentBroadcast: Boolean,
        isProactiveBroadcast: Boolean,
        isTargetedBroadcast: Boolean,
        isManualChatBroadcast: Boolean,
        isManualEmailBroadcast: Boolean,
        isSentByEmailBroadcast: Boolean,
        isUnseenResentBroadcast: Boolean
    ) {
        when {
            isPrivateMessage -> {
                delivery = Delivery(brId, Delivery.DeliveryType.PRIVATE)
                return
            }
            isAgentBroadcast -> when {
                isProactiveBroadcast ->
                    delivery = Delivery(brId, Delivery.DeliveryType.PROACTIVE)
                isTargetedBroadcast ->
                    delivery = Delivery(brId, Delivery.DeliveryType.TARGETED)
                isManualChatBroadcast ->
                    delivery = Delivery(brId, Delivery.DeliveryType.MANUAL_CHAT)
                isManualEmailBroadcast ->
                    delivery = Delivery(brId, Delivery.DeliveryType.MANUAL_EMAIL)
            }
        }
        if (isUnseenResentBroadcast)
            delivery = Delivery(brId, Delivery.DeliveryType.UNSEEN_RESENT)
        if (isSentByEmailBroadcast)
            delivery = Delivery(brId, Delivery.DeliveryType.SENT_BY_EMAIL_REPLY)
    }

    /**
     * createdAt, subject, previewUrl, delivery, reply and local are not compared. file and
     * techData are compared with their own equals, which their classes here do not override, so it
     * is reference equality; list equality on attachments likewise relies on MessageBlock's
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ChatMessage) {
            text == other.text &&
                    broadcastId == other.broadcastId &&
                    file == other.file &&
                    techData == other.techData &&
                    hasText == other.hasText &&
                    readOnly == other.readOnly &&
                    visible == other.visible &&
                    isTech == other.isTech &&
                    attachments == other.attachments &&
                    layout == other.layout &&
                    pending == other.pending &&
                    body == other.body &&
                    isCustomer == other.isCustomer &&
                    isAgent == other.isAgent &&
                    broadcastId == other.broadcastId &&
                    senderKind == other.senderKind &&
                    kind == other.kind &&
                    serial == other.serial
        } else false
    }

    /**
     * Sums serial, broadcastId or 0, and 1 when not visible; for example, serial 10, no
     * broadcastId and not visible gives 11. All three inputs are also compared in equals, so equal
     * messages hash alike.
     */
    override fun hashCode(): Int {
        val browserCode = broadcastId ?: 0
        return serial + browserCode + if (!visible) 1 else 0
    }

    enum class Role(code: Int) {
        NONE(-1), CUSTOMER(0), AGENT(1), TECH(2);

        companion object {
            val factory = RoleFactory()

            class RoleFactory {
                fun parse(role: String): Role {
                    return when (role) {
                        "customer" -> CUSTOMER
                        "agent" -> AGENT
                        "tech" -> TECH
                        else -> NONE
                    }
                }
            }
        }
    }

    class AttachmentInfo {
        var attachmentId: Int = 0
            private set
        var url: String? = null
            private set

        constructor()

        constructor(attachmentId: Int, title: String?, url: String?) {
            this.attachmentId = attachmentId
            this.url = url
        }
    }

    class Delivery {
        var deliveryId: Int = -1
            private set
        var type: DeliveryType = DeliveryType.NONE
            private set

        constructor()
        /**
         * A null id is stored as -1, the same as the default.
         */
        constructor(deliveryId: Int?, type: DeliveryType) {
            this.type = type
            this.deliveryId = deliveryId ?: -1
        }

        enum class DeliveryType(code: Int) {
            NONE(-1), PROACTIVE(0), TARGETED(1), SENT_BY_EMAIL_REPLY(2), MANUAL_EMAIL(3), MANUAL_CHAT(4),
            UNSEEN_RESENT(5), AUTO_EMAIL(6), PRIVATE(7), MESSAGE_UPLOAD(8), NOT_SEEN(9), NOT_SENT_REPLY_IMAGE(10),
            NOT_SENT_REPLY_OTHER(11)
        }
    }

    class TechInfo {
        var priority: Int? = null
            private set
        var agentName: String? = null
            private set
        var rating: Int? = null
            private set
        private var timeToClose: String = ""
        var status: Int? = null
            private set

        constructor()

        /**
         * The agent name prefers agent over agentName, priority takes agentId, and timeToClose is
         * trimmed or empty when null.
         */
        internal constructor(tech: NTechData) {
            this.agentName = tech.agent ?: tech.agentName
            rating = tech.rating
            timeToClose = tech.timeToClose?.trim() ?: ""
            status = tech.status
            priority = tech.agentId
            val departmentName = tech.departmentName
            val departmentId = tech.departmentId
        }

        override fun toString(): String {
            return "MTech(agentName=$agentName\n rating=$rating\n timeToClose=$timeToClose\n status=$status)"
        }
    }

    class MessageFile {
        var type: FileType = FileType.NONE
            private set
        var name: String? = null
            private set
        var extension: String? = null
            private set
        private var size: Long? = null
        var sizeFormatted: String? = null
            private set
        var path: String? = null
            private set
        var url: String? = null
            private set

        constructor()

        /**
         * The type is detected from the name and extension; a null size is stored as 0 before it
         * is formatted.
         */
        constructor(name: String?, extension: String?, size: Long?, path: String?, url: String?) {
            this.name = name
            this.extension = extension
            type = FileType.factory.detectType(name, extension)
            this.size = size ?: 0
            sizeFormatted = (this.size ?: 0L).formatByteSize()
            this.path = path
            this.url = url
        }

        enum class FileType {
            NONE, IMAGE, FILE;

            companion object {
                val factory = FileTypeFactory()

                class FileTypeFactory {
                    // A null name gives NONE before the extension is looked at. The lowercased
                    // name is checked first, so "Photo.JPEG" becomes IMAGE; otherwise an image
                    // extension gives IMAGE, and a name from which extractUuid gets a UUID gives
                    // FILE.
                    fun detectType(name: String?, mediaType: String?): FileType {
                        val fileName = (name ?: return NONE).lowercase(Locale.getDefault())
                        return when {
                            Regex(".+(png|jpg|jpeg|gif|svg)").containsMatchIn(fileName) -> IMAGE
                            Regex("(png|jpg|jpeg|gif|svg)").containsMatchIn(mediaType?.trim() ?: "") -> IMAGE
                            extractUuid(fileName) != null -> FILE
                            else -> NONE
                        }
                    }
                }
            }
        }

        override fun toString(): String {
            return "MFile(name=$name\n extension=$extension\n sizeFormatted=$sizeFormatted\n size=$size\n path=$path\n type=$type)"
        }
    }

    /**
     * Plain holder for quoted-reply details, set from outside through the public reply property.
     */
    class ReplyInfo(
        val quoteText: String?,
        val authorName: String?,
        val avatarUrl: String?,
        val timestamp: String?,
        val fileName: String?
    )
}
