/*
 * Holds a chat attachment's name, size, preview flag, MIME type and url, is built only through
 * Builder, and is flattened to a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order (name, size, preview byte, MIME type, url), or values land in the wrong fields.
 */
package com.synevik.library.model.message.attachment

import android.os.Parcel
import android.os.Parcelable
import com.synevik.library.log.DebugLog

class MessageAttachment private constructor(
        val name: String?,
        val size: Long,
        val preview: Boolean,
        private val mimeType: String?,
        val url: String?
) : Parcelable {

    /**
     * A null name reads back as an empty string, while the MIME type and url stay null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString()
    )

    private constructor(builder: Builder) : this(
            builder.name,
            builder.size,
            builder.preview,
            builder.mimeType,
            builder.url
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeByte(if (preview) 1 else 0)
        parcel.writeString(mimeType)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Builder {
        /**
         * Unlike the other nullable fields, name starts as an empty string, so an attachment built
         * without setName has a non-null name.
         */
        var name: String? = ""
            private set
        var mimeType: String? = null
            private set
        var size: Long = 0
            private set

        var preview: Boolean = false
            private set

        var url: String? = null
            private set

        fun setName(name: String?): Builder {
            this.name = name
            return this
        }

        fun setMimeType(mimeType: String?): Builder {
            this.mimeType = mimeType
            return this
        }

        // Keeps the url only if it looks like a file path or a web address.
        fun setUrl(url: String?): Builder {
            DebugLog.log("URLURL", "Supposed url: $url")

            if(url != null) {
                // Accepts absolute paths with a dot in the last part, such as
                // /data/files/photo.jpg; matches() requires the whole string to match.
                val fileUrlPattern = """^\/(\w*\/)*(.*)\..*""".toRegex()
                val httpUrlPattern = """(http:\/\/www\.|https:\/\/www\.|http:\/\/|https:\/\/)?[a-zA-Z0-9]+([\-\.]{1}[a-zA-Z0-9]+)*\.[a-zA-Z]{2,5}(:[0-9]{1,5})?(?:\/?\S*)?""".toRegex()

                val fileUrlMatched = fileUrlPattern.matches(url)
                val httpUrlMatched = httpUrlPattern.matches(url)

                // A url that matches neither pattern is dropped silently and any earlier url is
                // kept; a null argument likewise leaves the url unchanged.
                if (fileUrlMatched || httpUrlMatched) {
                    this.url = url
                }
            }
            return this
        }



        fun setSize(size: Long): Builder {
            this.size = size
            return this
        }

        fun setPreview(preview: Boolean): Builder {
            this.preview = preview
            return this
        }

        fun build(): MessageAttachment {
            return MessageAttachment(this)
        }
    }

    companion object CREATOR : Parcelable.Creator<MessageAttachment> {
        override fun createFromParcel(parcel: Parcel): MessageAttachment {
            return MessageAttachment(parcel)
        }

        override fun newArray(size: Int): Array<MessageAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
