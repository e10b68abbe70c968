/*
 * An emoji-capable edit text that tells the keyboard it accepts image and GIF content and turns
 * committed content into listener callbacks. When the keyboard commits content, the wrapped input
 * connection first asks for read permission if the grant flag is present. handleInputContent then
 * either passes on a non-blank link URI or copies the content stream into the cache directory and
 * reports the file path as a GIF or as an image. The view also registers itself as its own
 * TextWatcher when it is constructed.
 */
package com.synevik.library.utils.views.edit_text

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.emoji.widget.EmojiAppCompatEditText
import java.io.File
import java.io.FileOutputStream

class RichEditText : EmojiAppCompatEditText, TextWatcher {

    private val typingDelay: Long = 1000L

    /**
     * Receives the results of committed content; when it is null, content is still copied into the
     * cache but no one is notified.
     */
    var listener: RichEditListener? = null

    interface RichEditListener {
        fun onImageSelected(path: String)
        fun onGifSelected(path: String)
        fun onUrlSelected(url: String)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addTextChangedListener(this)
    }

    /**
     * Any exception while setting the MIME types or building the wrapper, including a null
     * connection from super, falls back to returning the plain connection from super.
     */
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(editorInfo)
        try {

            // Keyboards that support rich content use this list to decide which kinds of content
            // they may commit to this field.
            EditorInfoCompat.setContentMimeTypes(editorInfo!!, arrayOf("image/gif", "image/*", "image/jpg", "image/png"))

            return InputConnectionCompat.createWrapper(
                ic!!, editorInfo,
                object : InputConnectionCompat.OnCommitContentListener {

                    override fun onCommitContent(
                        inputContentInfo: InputContentInfoCompat, flags: Int,
                        opts: Bundle?
                    ): Boolean {
                        // True when the flags include the read-URI grant bit: flags =
                        // INPUT_CONTENT_GRANT_READ_URI_PERMISSION gives true, and flags = 0 gives
                        // false.
                        val lacksPermission =
                            (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
                        // On API 25 and above, when this flag is set, requestPermission() runs
                        // first; if it throws, the content is rejected by returning false.
                        if (Build.VERSION.SDK_INT >= 25 && lacksPermission) {
                            try {
                                inputContentInfo.requestPermission()
                            } catch (e: Exception) {
                                return false;
                            }
                        }

                        // Reached only after permission was granted or not needed; returning true
                        // tells the keyboard the content was accepted.
                        handleInputContent(inputContentInfo)
                        return true  // return true if succeeded
                    }
                })
        } catch (e: Exception) {
            return ic;
        }

    }

    fun setStopTypingDelay(typingDelay: Long) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        super<EmojiAppCompatEditText>.onTextChanged(text, start, before, count)

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * A link URI takes priority over the content itself, so content that carries a link produces
     * only onUrlSelected and writes no file.
     */
    private fun handleInputContent(inputContentInfo: InputContentInfoCompat) {

        val url = inputContentInfo.linkUri

        // A link that is null or only whitespace falls through to copying the content.
        if (url?.toString() != null && !url.toString().isBlank()) {

            listener?.onUrlSelected(url.toString())
            return
        }

        val description = inputContentInfo.description

        val file = File(context.cacheDir, inputContentInfo.contentUri.toString().substringAfterLast("/"))

        // If the resolver returns no stream, no data is written, yet the listener below still
        // receives the path.
        context.contentResolver.openInputStream(inputContentInfo.contentUri)
            ?.use {
                FileOutputStream(file).use { out -> it.copyTo(out) }
            }

        // Only descriptions that match image/gif go to onGifSelected; every other type goes to
        // onImageSelected.
        if (description.hasMimeType("image/gif")) {

            listener?.onGifSelected(file.path)

        } else {

            listener?.onImageSelected(file.path)
        }
    }

}
