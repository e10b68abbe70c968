/*
 * Chat message model used both as a Gson payload and as local state. Server-facing fields are
 * constructor properties, while pendingId, serverId, draft, timestamp and silent are annotated
 * with Expose turned off for both directions. Builder collects plain values and hands itself to
 * the private constructor, which derives the payload fields; a subject turns the message into an
 * email. File2 has its own Builder that returns null when no file attribute is set, and Department
 * pairs a department id with an online or offline type.
 */
package com.synevik.library.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.synevik.library.utils.android.DateUtils
import java.util.UUID

class Message2(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("markdownText")
    val markdownText: String? = null,
    @SerializedName("emailText")
    val emailText: String? = null,
    @SerializedName("htmlText")
    val htmlText: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("from")
    val from: String = "agent",
    @SerializedName("time")
    val time: String = "",
    @SerializedName("notifyByEmail")
    val notifyByEmail: Boolean = false,
    @SerializedName("file")
    var file: File2? = null,
    @SerializedName("department")
    val department: Department? = null
) {

    @SerializedName("cid")
    val cid: String = UUID.randomUUID().toString()

    @Expose(serialize = false, deserialize = false)
    var pendingId: Int = -1
        private set

    @Expose(serialize = false, deserialize = false)
    var serverId: Int = -1
        private set

    @Expose(serialize = false, deserialize = false)
    var draft: Boolean = false

    @Expose(serialize = false, deserialize = false)
    var timestamp: Long = 0
        private set

    @Expose(serialize = false, deserialize = false)
    var silent: Boolean = false
        private set

    /**
     * Example: text "hi" with subject "Re" gives type email, notifyByEmail true, and emailText and
     * htmlText set to "hi"; without a subject the type is message and both stay null. markdownText
     * copies text either way.
     */
    private constructor(builder: Builder) : this(
        text = builder.text,
        markdownText = builder.text,
        emailText = if (builder.subject != null) builder.text else null,
        htmlText = if (builder.subject != null) builder.text else null,
        subject = builder.subject,
        type = if (builder.subject != null) "email" else "message",
        from = builder.from,
        time = DateUtils.formatTimestamp(builder.timestamp),
        notifyByEmail = builder.subject != null,
        file = builder.file,
        department = builder.department
    ) {
        // These fields sit outside the primary constructor, so the builder values are assigned
        // after it runs.
        timestamp = builder.timestamp
        pendingId = builder.pendingId
        serverId = builder.serverId
        draft = builder.draft
        silent = builder.silent
    }

    class File2(
        @SerializedName("cdn_name")
        val cdnName: String? = null,
        @SerializedName("extension")
        val extension: String? = null,
        @SerializedName("original_filename")
        val originalFilename: String? = null,
        @SerializedName("size")
        val size: Long? = null,
        @SerializedName("resource_type")
        val resourceType: String? = null
    ) {

        var url: String? = null
            private set

        /**
         * url is set here only when building through Builder; the primary constructor leaves it
         * null.
         */
        private constructor(builder: Builder) : this(
            cdnName = builder.cdnName,
            extension = builder.extension,
            originalFilename = builder.originalFilename,
            size = builder.size,
            resourceType = builder.resourceType
        ) {
            url = builder.url
        }

        class Builder {

            var cdnName: String? = null
                private set
            var extension: String? = null
                private set
            var originalFilename: String? = null
                private set
            var size: Long? = null
                private set
            var resourceType: String? = null
                private set
            var url: String? = null
                private set

            fun setCdnName(cdnName: String?): Builder {
                this.cdnName = cdnName
                return this
            }

            fun setExtension(extension: String?): Builder {
                this.extension = extension
                return this
            }

            fun setOriginalFilename(filename: String?): Builder {
                this.originalFilename = filename
                return this
            }

            fun setSize(size: Long?): Builder {
                this.size = size
                return this
            }

            fun setUrl(url: String?): Builder {
                this.url = url
                return this
            }

            fun setResourceType(resourceType: String?): Builder {
                this.resourceType = resourceType
                return this
            }

            /**
             * url alone does not count: a builder with only a url returns null, so the link is
             * dropped.
             */
            fun build(): File2? {
                return if (cdnName != null
                    || extension != null
                    || originalFilename != null
                    || size != null
                    || resourceType != null
                ) {
                    File2(this)
                } else {
                    null
                }
            }
        }

        companion object {

        }
    }

    class Department(
        @SerializedName("id")
        private val departmentId: Int,
        @SerializedName("type")
        private val type: String
    )

    class Builder {

        var from: String = "agent"
            private set
        var text: String? = null
            private set
        var subject: String? = null
            private set
        var timestamp: Long = 0
            private set
        var pendingId: Int = -1
            private set
        var serverId: Int = -1
            private set
        var draft: Boolean = false
            private set
        var file: File2? = null
            private set
        var silent: Boolean = false
            private set
        var department: Department? = null
            private set

        fun withDepartment(id: Int?, isOnline: Boolean): Builder {
            if (id != null) {
                // A null id leaves department unset, whatever isOnline is.
                department = Department(id, if (isOnline) "online" else "offline")
            }
            return this
        }

        fun setFrom(from: String?): Builder {
            // A null sender falls back to agent, matching the default.
            this.from = from ?: "agent"
            return this
        }

        fun setText(text: String?): Builder {
            this.text = text
            return this
        }

        fun setServerId(serverId: Int?): Builder {
            // Null or negative ids mark the message as a draft and leave serverId unchanged. For
            // example, setServerId(5) gives draft false and serverId 5, while setServerId(-3) on a
            // new builder gives draft true and serverId -1. Calling with null after 5 sets draft
            // but keeps serverId 5.
            this.draft = serverId == null || serverId < 0
            if (!this.draft && serverId != null) {
                this.serverId = serverId
            }
            return this
        }

        fun setTimestamp(timestamp: Long?): Builder {
            // null becomes 0, and that value is also what gets formatted into time.
            this.timestamp = timestamp ?: 0
            return this
        }

        fun setSubject(subject: String?): Builder {
            this.subject = subject
            return this
        }

        fun setPendingId(pendingId: Int): Builder {
            this.pendingId = pendingId
            return this
        }

        fun setFile(file: File2?): Builder {
            this.file = file
            return this
        }

        fun setSilent(silent: Boolean): Builder {
            this.silent = silent
            return this
        }

        fun build(): Message2 {
            val message = Message2(this)
            // When the attached file has an original filename, that name replaces text, while
            // markdownText, emailText and htmlText keep the builder's text.
            if (message.file != null && message.file?.originalFilename != null) {
                message.text = message.file?.originalFilename
            }
            return message
        }
    }

    companion object {

    }
}
