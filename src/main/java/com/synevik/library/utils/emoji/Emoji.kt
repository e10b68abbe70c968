/*
 * Describes one emoji as read from JSON by Gson and carries it between Android components as a
 * Parcelable. Gson fills the annotated fields by name, and the emoji setter keeps
 * decimalSurrogateHtml in step when the character is assigned from code. The Parcel constructor
 * reads the string fields back in the same order writeToParcel writes them. The HTML entity form
 * comes from toHtmlEntities in the base class.
 */
package com.synevik.library.utils.emoji

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Emoji() : EmojiTextBase(), Parcelable {

    @SerializedName("aliases")
    var aliases: List<String> = listOf()
        private set
    @SerializedName("category")
    private var category = ""
    @SerializedName("description")
    private var description = ""
    @SerializedName("tags")
    private var tags = listOf<Any>()
    @SerializedName("unicode_version")
    private var unicodeVersion = ""
    @SerializedName("ios_version")
    private var iosVersion = ""

    /**
     * These are cached HTML entity forms. Only decimalSurrogateHtml is assigned here; the others
     * stay null unless restored from a Parcel.
     */
    private var decimalSurrogateHtml: String? = null
    private var decimalHtml: String? = null
    private var decimalHtmlShort: String? = null
    private var hexHtml: String? = null
    private var hexHtmlShort: String? = null

    // Setting the emoji also refreshes its surrogate-pair HTML form
    @SerializedName("emoji")
    var emoji: String = ""
        set(value) {
            field = value
            // Gson assigns the backing field by reflection, so this setter runs for assignments
            // from Kotlin code, such as in findEmoji, but not during JSON parsing.
            setDecimalSurrogateHtml(value)
        }

    /**
     * Example: for U+1F600 this stores "&#55357;&#56832;", the surrogate pair written as two
     * decimal entities.
     */
    fun setDecimalSurrogateHtml(emoji: String) {
        decimalSurrogateHtml = toHtmlEntities(emoji, false, true)
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null list or string from the Parcel falls
     * back to empty, while the entity fields may stay null.
     */
    constructor(parcel: Parcel) : this() {
        aliases = parcel.createStringArrayList() ?: listOf()
        category = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        iosVersion = parcel.readString() ?: ""
        unicodeVersion = parcel.readString() ?: ""
        decimalSurrogateHtml = parcel.readString()
        decimalHtml = parcel.readString()
        decimalHtmlShort = parcel.readString()
        hexHtml = parcel.readString()
        hexHtmlShort = parcel.readString()
    }

    override fun toString(): String {
        return "Emoji(aliases=$aliases, category='$category', description='$description', tags=$tags, unicodeVersion='$unicodeVersion', decimalSurrogateHtml=$decimalSurrogateHtml, decimalHtml=$decimalHtml, decimalHtmlShort=$decimalHtmlShort, hexHtml=$hexHtml, hexHtmlShort=$hexHtmlShort, emoji='$emoji')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(aliases)
        parcel.writeString(category)
        parcel.writeString(description)
        parcel.writeString(iosVersion)
        parcel.writeString(unicodeVersion)
        parcel.writeString(decimalSurrogateHtml)
        parcel.writeString(decimalHtml)
        parcel.writeString(decimalHtmlShort)
        parcel.writeString(hexHtml)
        parcel.writeString(hexHtmlShort)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that the Android Parcelable framework
     * looks up to rebuild Emoji instances.
     */
    companion object CREATOR : Parcelable.Creator<Emoji> {
        override fun createFromParcel(parcel: Parcel): Emoji = Emoji(parcel)
        override fun newArray(size: Int): Array<Emoji?> {
            return arrayOfNulls(size)
        }
    }
}
