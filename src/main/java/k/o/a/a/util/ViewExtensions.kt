/*
 * View helpers for inflating rows, loading images with Glide, tinting and coloring from resources,
 * and click listeners that ignore rapid repeats.
 */
package k.o.a.a.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.SafeClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Passing false keeps the view unattached, while the parent still supplies its layout params.
 */
fun ViewGroup.inflate(layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)


fun ImageView.loadImage(url: String, placeHolder: Int) {
    // Skips the memory cache but caches on disk, so reloads come from disk or the network; the
    // placeholder shows until the image arrives.
    Glide.with(context)
        .load(url)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeHolder)
        .centerCrop()
        .into(this)
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Relies on the listener's default interval of 1000 milliseconds.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun ImageView.setTint(@ColorRes resource: Int) {
    setColorFilter(
        ContextCompat.getColor(context, resource), android.graphics.PorterDuff.Mode.SRC_IN
    )
}

fun TextView.textColor(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}
