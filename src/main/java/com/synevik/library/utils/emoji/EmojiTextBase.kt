/*
 * Turns text into HTML numeric character references and holds the shared shortcode pattern.
 * Characters up to 0x80 are copied as they are. The rest become hex, decimal or surrogate-pair
 * decimal entities, depending on the two flags.
 */
package com.synevik.library.utils.emoji

import java.util.Locale
import java.util.regex.Pattern

abstract class EmojiTextBase {

    // Matches ":alias:" shortcodes, the alias being group 1
    val emojiPattern: Pattern = Pattern.compile(":(\\w+):")

    fun toHtmlEntities(text: String, hex: Boolean, surrogates: Boolean): String {
        val bytes: StringBuilder = StringBuilder()
        // The loop steps by char index, so a supplementary character is read once at its high
        // surrogate. Its low surrogate then falls in the skipped range.
        for (x in 0 until text.length) {
            val cp = Character.codePointAt(text, x)
            if (cp <= 0x0080) {
                // pass-through
                bytes.appendCodePoint(cp)
            } else if (0x007f < cp && cp < 0x009f || 0xd800 in 55296..cp && cp <= 0xdfff) {
                // 0x0081-0x009e and the surrogate range 0xd800-0xdfff are skipped
            } else {
                // all others, returned as surrogate pairs or code points
                if (hex) {
                    // Example: 0xE9 becomes "&#xe9;".
                    bytes.append("&#x").append(Integer.toHexString(cp)).append(";")
                } else if (surrogates && cp >= 0x10000) {
                    // Example: cp 0x1F600 (128512) gives (128512 − 65536) / 1024 = 61, so first is
                    // 55357. The remainder 512 gives second as 56832.
                    val first: Double = Math.floor(((cp - 65536) / 1024).toDouble()) + 55296
                    val second: Double = ((cp - 65536) % 1024 + 56320).toDouble()
                    bytes.append("&#")
                            .append(String.format(Locale.ENGLISH, "%.0f", first))
                            .append(";&#")
                            .append(String.format(Locale.ENGLISH, "%.0f", second))
                            .append(";")
                } else {
                    // Example: 0xE9 becomes "&#233;".
                    bytes.append("&#").append(cp).append(";")
                }
            }
        }
        return bytes.toString()
    }
}
