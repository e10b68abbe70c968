/*
 * Sets up the app-wide Coil loader and loads images into views: previews from a link or local
 * file, round avatars, and avatars with a drawn text placeholder. asBitmap paints centered text on
 * a solid background, and setImageUrl uses it as the circular fallback. Loads are skipped once
 * ActivityChecker reports the context as no longer alive.
 */
package com.synevik.library.utils.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.imageLoader
import coil.request.ImageRequest
import coil.util.DebugLogger
import com.synevik.library.R
import coil.transform.CircleCropTransformation
import com.synevik.library.utils.file_picker.ActivityChecker
import com.synevik.library.utils.image.coil.target.ResizeTarget
import java.io.File
import kotlin.math.roundToInt

/**
 * Replaces Coil's singleton, so context.imageLoader calls made after this use these decoders and
 * settings.
 */
internal fun initImageLoader(
    context: Context
) {
    val builder = ImageLoader.Builder(context)
    // The memory cache may use up to a quarter of the app's available memory.
    builder.availableMemoryPercentage(0.25)
    builder.crossfade(false)
    builder.logger(DebugLogger())
    val componentsBuilder = ComponentRegistry.Builder()
    // From API 28 animated images decode through the platform ImageDecoder, below that through
    // GifDecoder; SVG is decoded on every level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        componentsBuilder.add(ImageDecoderDecoder())
    } else {
        componentsBuilder.add(GifDecoder())
    }
    componentsBuilder.add(SvgDecoder(context))
    builder.componentRegistry(componentsBuilder.build())
    val imageLoader: ImageLoader = builder.build()
    Coil.setImageLoader(imageLoader)
}

internal fun AppCompatImageView.loadPreview(url: String?) {
    if (ActivityChecker.isContextAlive(context) == false) {
        return
    }

    if (url != null) {
        val placeholder = ColorDrawable(Color.TRANSPARENT)
        // ColorDrawable has no intrinsic size, so it gets explicit 1×1 bounds.
        placeholder.setBounds(0, 0, 1, 1)
        // Settings shared by both branches; they are applied after target(this), so ResizeTarget
        // replaces the plain view target.
        val builder: ImageRequest.Builder.() -> Unit = {
            placeholder(placeholder)
            error(R.drawable.hc_image_placeholder)
            target(ResizeTarget(this@loadPreview))
        }
        val isLinkRegex = "(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-zA-Z0-9]+([\\-\\.]{1}[a-zA-Z0-9]+)*\\.[a-zA-Z]{2,5}(:[0-9]{1,5})?(?:\\/?\\S*)?"
        // A string containing a dotted name ending in 2 to 5 letters, with optional scheme, port
        // and path, is passed as is; other strings are loaded as a File path.
        if (isLinkRegex.toRegex().containsMatchIn(url)) {
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .apply(builder)
                    .build()
            )
        } else {
            val file = File(url)
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(file)
                    .target(this)
                    .apply(builder)
                    .build()
            )
        }
    }
}

internal fun ImageView.loadAvatar(imageUrl: String) {
    if (ActivityChecker.isContextAlive(context) == false) {
        return
    }
    val loader = context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .target(this)
        .transformations(CircleCropTransformation())
        .build()
    loader.enqueue(request)
}

/**
 * Loads [url] into this view as a round avatar. Until it loads, when it fails or when there is no
 * url, the view shows [placeholder] (e.g. initials) on a circle of [defaultPlaceholderBackgroundColor].
 */
internal fun ImageView.setImageUrl(url: String?, placeholder: String?, @ColorInt defaultPlaceholderBackgroundColor: Int) {
    // Before layout the width is 0, so the placeholder is drawn at 120 px square.
    val size = if (width > 0) width else 120
    // The text color comes from ColorUtils.getContrastColor applied to the background color.
    val bitmap = placeholder.orEmpty().asBitmap(ColorUtils.getContrastColor(defaultPlaceholderBackgroundColor), defaultPlaceholderBackgroundColor, size, size)
    val fallback = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true }
    // Without a url or a live context only the fallback is shown and no request is made.
    if (url == null || ActivityChecker.isContextAlive(context) == false) {
        setImageDrawable(fallback)
        return
    }
    context.imageLoader.enqueue(
        ImageRequest.Builder(context).data(url).target(this).placeholder(fallback).error(fallback)
            .transformations(CircleCropTransformation()).build()
    )
}

internal fun String.asBitmap(
    @ColorInt textColor: Int,
    @ColorInt bgColor: Int,
    sizeX: Int,
    sizeY: Int,
    textSize: Float = -1f
): Bitmap {
    // A non-positive textSize means a third of the width, e.g. 40 for 120.
    val textSizeFix = if (textSize > 0f) {
        textSize
    } else {
        sizeX / 3f
    }
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSizeFix
        this.color = textColor
    }
    val bitmap = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888)
    // Layout width is twice the text size, so longer text wraps and only the first line is
    // measured for centering.
    val layout = StaticLayout(
        this, paint, textSizeFix.roundToInt() * 2,
        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
    )
    val left = layout.getLineLeft(0)
    val width = layout.getLineWidth(0)
    val height = layout.getLineBottom(0)
    Canvas(bitmap).apply {
        drawColor(bgColor)
        // Centers the first line: sizeX 120, line width 50 and left 0 give x 35; vertically by its
        // bottom, height 30 in 120 gives y 45.
        translate(((sizeX - width) / 2f) - left, (sizeY - height) / 2f)
        layout.draw(this)
    }
    return bitmap
}

internal fun scaleDimension(original: Float, target: Float, value: Int): Int {
    // Rescales value by target/original and rounds, e.g. original 200, target 100, value 150 gives
    // 75.
    return (value / original * target).roundToInt()
}
