/*
 * Holds one push notification's payload and converts it between three forms: Gson-mapped fields,
 * an Android Parcel and a Firebase RemoteMessage data map. The RemoteMessage constructor fills
 * each field from a string key, converting numbers and booleans and using its own fallbacks.
 * writeToParcel and the Parcel constructor must handle the thirteen fields in the same order, and
 * CREATOR relies on that order to rebuild instances.
 */
package com.synevik.library.repository.models.push

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.annotations.SerializedName
import com.synevik.library.utils.emoji.EmojiManager
import com.synevik.library.urls.avatarUrl

/**
 * Every parameter has a default, so Kotlin also gives the class a no-argument constructor. Here
 * chatId and badge default to 0, while the RemoteMessage constructor uses -1 and 1 for missing
 * keys.
 */
data class HCPushDataModel(
    @SerializedName("app")
    private val app: String = "",
    @SerializedName("type")
    private val type: String = "",
    @SerializedName("color")
    val color: String = "#ffea6069",
    @SerializedName("authorName")
    val authorName: String = "",
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("chatId")
    val chatId: Int = 0,
    @SerializedName("isNewChat")
    private val isNewChat: Boolean = false,
    @SerializedName("isBroadcast")
    val isBroadcast: Boolean = false,
    @SerializedName("sender")
    private val from: String = "",
    @SerializedName("fileType")
    val fileType: String? = null,
    @SerializedName("organization")
    private val organization: String? = null,
    @SerializedName("badge")
    val badge: Int = 0
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. A null string for a non-null
     * field becomes "", and each boolean is rebuilt from one byte, where any non-zero value means
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * Missing keys fall back to fixed strings such as "agent" and "Agent", not to the class
     * defaults. A chatId of "42" becomes 42, while "abc" or no key gives -1. isNewChat is true
     * only for "true" in any letter case.
     */
    constructor(message: RemoteMessage) : this(
        app = message.data["app"] ?: "agent",
        type = message.data["type"] ?: "message",
        color = message.data["color"] ?: "#ffea6069",
        authorName = message.data["authorName"] ?: "Agent",
        avatar = kotlin.run {
            // If the avatar key is absent, return@run yields null for the whole block, so
            // avatarUrl is not called.
            avatarUrl(
                message.data["avatar"] ?: return@run null
            )
        },
        text = message.data["text"].let {
            // The raw map value, which may be null, goes straight to replaceEmojis.
            EmojiManager.replaceEmojis(it)
        },
        chatId = message.data["chatId"]?.toIntOrNull() ?: -1,
        isNewChat = message.data["isNewChat"]?.toBoolean() ?: false,
        isBroadcast = message.data["isBroadcast"]?.toBoolean() ?: false,
        from = message.data["sender"] ?: "agent",
        fileType = message.data["fileType"],
        organization = message.data["organization"],
        badge = message.data["badge"]?.toIntOrNull() ?: 1
    )


    /**
     * Booleans go out as one byte, 1 or 0. Reordering or adding a field needs the same change in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app)
        parcel.writeString(type)
        parcel.writeString(color)
        parcel.writeString(authorName)
        parcel.writeString(avatar)
        parcel.writeString(text)
        parcel.writeInt(chatId)
        parcel.writeByte(if (isNewChat) 1 else 0)
        parcel.writeByte(if (isBroadcast) 1 else 0)
        parcel.writeString(from)
        parcel.writeString(fileType)
        parcel.writeString(organization)
        parcel.writeInt(badge)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks for this object under the name CREATOR when unparcelling.
     * newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<HCPushDataModel> {
        override fun createFromParcel(parcel: Parcel): HCPushDataModel {
            return HCPushDataModel(parcel)
        }

        override fun newArray(size: Int): Array<HCPushDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
