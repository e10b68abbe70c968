/*
 * Shows a dialog with an optional title, message and up to two buttons, each of which is hidden
 * when its text is null. All binding happens in init, so the content is fixed once the dialog is
 * constructed. Each button runs its callback first and then cancels the dialog.
 */
package com.synevik.library.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.R

class MessageDialog(
        context: Context,
        private val title: String?,
        private val message: String?,
        private val okText: String? = null,
        private val cancelText: String? = null,
        private val onOk: (() -> Unit)? = null,
        private val onCancel: (() -> Unit)? = null
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_hc_layout)
        // A transparent window background leaves the layout's own background as the visible edge
        // of the dialog.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        bindViews()
    }

    private fun bindViews() {
        val titleTextView = findViewById<AppCompatTextView>(R.id.title_text)
        if (title == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
        }

        val messageTextView = findViewById<AppCompatTextView>(R.id.message_text)
        if (message == null) {
            messageTextView.visibility = View.GONE
        } else {
            messageTextView.text = message
        }

        val okButton = findViewById<AppCompatButton>(R.id.ok_btn)
        // Visibility depends on the text, not the callback, so a non-null okText with a null onOk
        // still shows a button that only closes the dialog.
        if (okText == null) {
            okButton.visibility = View.GONE
        } else {
            okButton.setOnClickListener {
                onOk?.invoke()
                // cancel() rather than dismiss(), so any cancel listener set on the dialog fires
                // after either button, the same as on a back press.
                cancel()
            }
            okButton.text = okText
        }

        val cancelButton = findViewById<AppCompatButton>(R.id.cancel_btn)
        if (cancelText == null) {
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.setOnClickListener {
                onCancel?.invoke()
                cancel()
            }
            cancelButton.text = cancelText
        }
    }

}
