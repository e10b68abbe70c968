/*
 * Full-screen viewer for the image of one message attachment. start opens it and passes the
 * attachment as the "model" extra. onCreate wires the photo tap, the vertical swipe-to-dismiss,
 * the back button and the share button, then readIntentModel reads the attachment and bindModel
 * loads the image with Coil and fills the sender and time labels. bindModel also stores the url in
 * imageUrl, which the share button later hands to downloadImage and saveImage. The lazily built
 * ImageDownloader is registered at the end of onCreate and unregistered in onDestroy, and screen
 * opened and closed events bracket the activity's life.
 */
package com.synevik.library.ui.screens.previewer_image

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.ColorUtils
import coil.Coil
import coil.request.ImageRequest
import com.synevik.library.R
import com.synevik.library.log.DebugLog
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.fadeIn
import com.synevik.library.utils.android.fadeOut
import com.synevik.library.utils.android.isToday
import com.synevik.library.utils.android.isYesterday
import com.synevik.library.utils.android.openFile
import com.synevik.library.utils.android.sendEvent
import com.synevik.library.utils.android.setGone
import com.synevik.library.utils.android.setWindowBackground
import com.synevik.library.utils.android.showToast
import com.synevik.library.utils.android.toDetailedStrDate
import com.synevik.library.core.SyneVik
import com.synevik.library.model.message.attachment.MessageAttachment
import com.synevik.library.utils.upload_download.ImageDownloader
import com.synevik.library.utils.views.photoview.PhotoView
import com.synevik.library.utils.views.swipe_back.SwipeBackLayout
import java.util.Locale

open class HCImagePreviewerActivity : AppCompatActivity(R.layout.activity_hc_image_viewer) {
    companion object {
        /**
         * The "model" key must match the one readIntentModel reads; the custom animations fade
         * this screen in and the calling screen out as it opens.
         */
        fun start(context: Context, model: MessageAttachment) {
            val intent = Intent(context, HCImagePreviewerActivity::class.java)
            intent.putExtra("model", model)
            context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_hc_fade_in,
                    R.anim.anim_hc_fade_out
                ).toBundle()
            )
        }
    }

    /**
     * Set by bindModel and may stay null; it is read only when the share button is tapped.
     */
    private var imageUrl: String? = null
    private var toolbarVisible = true

    /**
     * Created on first access, which is the register call at the end of onCreate; onDestroy
     * unregisters that same instance.
     */
    private val downloader: ImageDownloader by lazy {
        ImageDownloader(this).apply {
            listener = object : ImageDownloader.DownloadListener {
                // The downloader reports a file to open as complete, and any other finished
                // download as failed.
                override fun onDownloadComplete(uri: Uri, mimeType: String) {
                    this@HCImagePreviewerActivity.openFile(uri, mimeType = mimeType)
                }

                override fun onDownloadFailed() {
                    this@HCImagePreviewerActivity.showToast(null, R.string.hc_download_loading_complete, backgroundColor = Color.parseColor("#FF1D1D26"))
                }
            }
        }
    }

    /**
     * Both bars fade together with the same 250 argument, in the direction chosen by
     * toolbarVisible, and the flag is then inverted so the next tap runs the opposite fade.
     */
    private fun toggleBars() {
        val bottomBar = findViewById<View>(R.id.bottom_bar)
        val toolBar = findViewById<View>(R.id.toolbar)
        if (toolbarVisible) {
            toolBar.fadeIn(250)
            bottomBar.fadeIn(250)
        } else {
            toolBar.fadeOut(250)
            bottomBar.fadeOut(250)
        }
        toolbarVisible = !toolbarVisible
    }

    /**
     * The default back handling is skipped: the screen finishes, then closes with no enter
     * animation and the platform fade-out; the back button and a completed swipe both route here.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendEvent(
            SyneVik.Event.SCREEN_OPENED,
            SyneVik.Screen.IMAGE_PREVIEW
        )
        // navigationBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ResourceUtils.resolveColor(this, R.color.hc_color_image_preview)
        }
        findViewById<PhotoView>(R.id.photo_view).setOnClickListener {
            toggleBars()
        }
        findViewById<SwipeBackLayout>(R.id.swipe_dismiss).apply {
            setDragDirectMode(SwipeBackLayout.DragDirection.VERTICAL)
            setOnSwipeBackListener(object : SwipeBackLayout.OnSwipeBackListener {
                override fun onSwipeProgress(swipeBackFraction: Float, swipeBackFactor: Float) {
                    // The content and the window background fade with the drag: at a swipe
                    // fraction of 0.4 the container alpha is 0.6 and the background alpha is (255
                    // * 0.6).toInt() = 153.
                    val alphaComponent = (1 - swipeBackFraction)
                    this@HCImagePreviewerActivity.findViewById<RelativeLayout>(R.id.container).alpha = alphaComponent
                    setWindowBackground(
                        this@HCImagePreviewerActivity, ColorUtils.setAlphaComponent(
                            Color.parseColor("#FF1D1D26"), (255 * alphaComponent).toInt()
                        )
                    )
                }

                override fun onSwipeBack(dragEdge: SwipeBackLayout.DragEdge) {
                    onBackPressed()
                }
            })
        }
        findViewById<AppCompatImageButton>(R.id.action_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageButton>(R.id.action_share).setOnClickListener {
            downloadImage(imageUrl)
        }
        // Runs after the listeners are set; if the model is missing the screen finishes here, yet
        // register below still runs and onDestroy pairs it.
        readIntentModel()
        downloader.register()
    }

    override fun onDestroy() {
        super.onDestroy()
        sendEvent(
            SyneVik.Event.SCREEN_CLOSED,
            SyneVik.Screen.IMAGE_PREVIEW
        )
        downloader.unregister()
    }

    private fun readIntentModel() {
        // With no extras at all this returns quietly and leaves the screen open with nothing
        // bound; only a bundle without a usable model shows the error toast and closes.
        val bundle = intent.extras ?: return
        val model: MessageAttachment? = bundle.getParcelable("model")
        if (model == null) {
            showToast(null, R.string.hc_error_handler_unknown, backgroundColor = Color.parseColor("#FF1D1D26"))
            finish()
            return
        }
        bindModel(model)
    }

    private fun saveImage(url: String?, name: String?, overwrite: Boolean) {
        if (url != null) {
            // The fallback to the url's last path segment applies only when name is null, which
            // downloadImage never passes; a null url skips the download entirely.
            val fileName = name ?: url.substringAfterLast("/")
            downloader.download(url, fileName, overwrite)
        }
    }

    private fun bindModel(model: MessageAttachment) {
        val url = model.url
        imageUrl = url
        DebugLog.log("HC_EVENTS", url ?: "null url")
        url?.let {
            sendEvent(
                SyneVik.Event.ON_IMAGE_URL,
                data = mapOf(
                    "HC_URL" to it,
                )
            )
        }
        with(findViewById<PhotoView>(R.id.photo_view)) {
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(url)
                .target(this).build()
            imageLoader.enqueue(request)
        }
        // The flag depends on whether the url looks like a local file path
        findViewById<AppCompatImageButton>(R.id.action_share).setGone(url == null || !Regex("^\\/(\\w*\\/)*(.*)\\..*").matches(url))
        val senderName = findViewById<TextView>(R.id.sender_name)
        if (!model.preview) {
            senderName.visibility = android.view.View.GONE
        } else {
            senderName.text = model.name
        }

        // model.size is taken as epoch milliseconds; the label joins the today, yesterday or
        // detailed date text, the sent-at string and DateUtils.formatTime output with single
        // spaces.
        val timeMillis: Long = model.size
        val date = when {
            timeMillis.isToday() -> getString(R.string.hc_time_today)
            timeMillis.isYesterday() -> getString(R.string.hc_time_yesterday)
            else -> timeMillis.toDetailedStrDate()
        }

        val text = String.format(
            Locale.ENGLISH,
            "%s %s %s",
            date,
            getString(R.string.hc_sent_at),
            DateUtils.formatTime(timeMillis)
        )

        findViewById<TextView>(R.id.time_millis).text = text
    }

    private fun downloadImage(url: String?) {
        // The name is the text after the last slash; a url that ends in a slash gives a blank
        // name, so a name of the current milliseconds plus ".jpeg" is used instead.
        val extractedName = url?.substringAfterLast("/")
        val fileName = if (extractedName.isNullOrBlank()) {
            System.currentTimeMillis().toString() + ".jpeg"
        } else {
            extractedName
        }
        // True here, so the downloader reports the finished file and it opens (see the listener).
        saveImage(url, fileName, true)
    }
}
