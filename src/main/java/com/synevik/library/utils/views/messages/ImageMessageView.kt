/*
 * Shows one image block: it inflates its layout, takes an http or https link out of the block
 * text, loads it into the image view, sets its own spacing for a LinearLayout parent, and reports
 * clicks to the shared listener. All fields are stored before setupContent runs, because
 * setupContent reads them.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.synevik.library.R
import com.synevik.library.utils.android.getPx
import com.synevik.library.utils.android.loadPreview

class ImageMessageView : FrameLayout {
    private val imageUrl: String
    private val spacedAbove: Boolean
    private val spacedBelow: Boolean
    private val textListener: HCMessageView.TextListener?

    constructor(
        context: Context,
        image: String,
        spacedAbove: Boolean,
        spacedBelow: Boolean,
        listener: HCMessageView.TextListener?
    ) : super(context) {
        // Inflation must come first, because setupContent looks up hc_image among the inflated
        // children.
        inflate(context, R.layout.layout_hc_msg_image, this)

        this.imageUrl = image
        this.spacedAbove = spacedAbove
        this.spacedBelow = spacedBelow
        this.textListener = listener

        setupContent()
    }

    private fun setupContent() {
        // Pull the link out of markdown image syntax, otherwise use the text as is
        val encodedUrl = try {
            Regex("(?:\\!\\[[\\w ]*\\][\\(]?)?(http[s]?:\\/\\/[^\\\\\\n\\s]+(?:(?:\\.png|jpg|jpeg|gif|svg)|(?:[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\/)))[^,;\\s]*\\)?")
                .find(imageUrl)
                ?.groups
                ?.get(1)
                ?.value
                ?: imageUrl
        } catch (e: Exception) {
            imageUrl
        }

        val image = findViewById<AppCompatImageView>(R.id.hc_image)
        image.loadPreview(encodedUrl)

        val params = LinearLayout.LayoutParams(
            context.getPx(R.dimen.hc_max_message_elements_wight),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The top margin is the default space when spacedAbove is true and half of it otherwise.
        // The bottom margin is the default space only when spacedBelow is true and zero otherwise.
        params.setMargins(
            0,
            if (spacedAbove) {
                context.getPx(R.dimen.hc_default_text_space)
            } else {
                context.getPx(R.dimen.hc_half_default_text_space)
            },
            0,
            if (spacedBelow) {
                context.getPx(R.dimen.hc_default_text_space)
            } else {
                0
            }
        )
        layoutParams = params

        setOnClickListener {
            // Reports the extracted link, not the raw block text.
            textListener?.onImageClick(encodedUrl)
        }

        setOnLongClickListener {
            textListener?.onImageLongClick()
            // Returning true marks the long press as handled.
            true
        }
    }
}
