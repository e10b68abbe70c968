/*
 * A parcelable pair of a text value and its MessageViewType; ChatMessage keeps parsed body parts
 * as lists of these. The value is written first and the type code second, and the Parcel
 * constructor must read them back in that same order.
 */
package com.synevik.library.chat.menu

import android.os.Parcel
import android.os.Parcelable

open class MessageBlock : Parcelable {
    var value = ""
        private set
    var type = MessageViewType.NONE
        private set

    constructor()

    constructor(value: String, type: MessageViewType) {
        this.value = value
        this.type = type
    }
    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) {
        // A null string read back from the parcel becomes an empty value.
        this.value = parcel.readString() ?: ""
        this.type = MessageViewType.fromCode(parcel.readInt())
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeInt(type.code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageBlock> = object : Parcelable.Creator<MessageBlock> {
            override fun createFromParcel(parcel: Parcel): MessageBlock {
                return MessageBlock(parcel)
            }
            override fun newArray(size: Int): Array<MessageBlock?> {
                return arrayOfNulls(size)
            }
        }
    }
}
