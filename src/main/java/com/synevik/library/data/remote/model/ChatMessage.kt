/*
 * Gson-serialized outgoing form of a message, built by copying a Message2 field by field, with the
 * nested File2 copied from Message2.File2 in the same way. The time field is renamed to createdAt.
 * pendingId, serverId, draft, timestamp and silent are not carried over, so only fields that carry
 * SerializedName names reach this form.
 */
package com.synevik.library.data.remote.model

import com.google.gson.annotations.SerializedName

class ChatMessage(
    @SerializedName("text")
    private var text: String? = null,
    @SerializedName("markdownText")
    private var markdownText: String? = null,
    @SerializedName("emailText")
    private var emailText: String? = null,
    @SerializedName("htmlText")
    private var htmlText: String? = null,
    @SerializedName("subject")
    private var subject: String? = null,
    @SerializedName("type")
    private var type: String = "",
    @SerializedName("from")
    private var from: String = "agent",
    @SerializedName("createdAt")
    private var createdAt: String = "",
    @SerializedName("notifyByEmail")
    private var isNotifyByEmail: Boolean = false,
    @SerializedName("file")
    private var file: File2? = null,
    @SerializedName("cid")
    private var cid: String = ""
) {

    /**
     * cid is copied rather than regenerated, so the message keeps the identifier its Message2 was
     * given.
     */
    constructor(message: Message2) : this(
        text = message.text,
        markdownText = message.markdownText,
        emailText = message.emailText,
        htmlText = message.htmlText,
        subject = message.subject,
        type = message.type,
        from = message.from,
        createdAt = message.time,
        isNotifyByEmail = message.notifyByEmail,
        file = message.file?.let { File2(it) },
        cid = message.cid
    )

    class File2(
        @SerializedName("cdn_name")
        private val cdnName: String? = null,
        @SerializedName("extension")
        private val extension: String? = null,
        @SerializedName("original_filename")
        private val filename: String? = null,
        @SerializedName("size")
        private val size: Long? = null,
        @SerializedName("resource_type")
        private val resourceType: String? = null
    ) {

        // originalFilename maps to filename here; both serialize under original_filename.
        constructor(file: Message2.File2) : this(
            cdnName = file.cdnName,
            extension = file.extension,
            filename = file.originalFilename,
            size = file.size,
            resourceType = file.resourceType
        )

    }

}
