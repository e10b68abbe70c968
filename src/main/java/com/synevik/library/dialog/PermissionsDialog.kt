/*
 * Shows a themed permission prompt with fixed OK and cancel labels, and the dialog displays itself
 * as soon as it is constructed. init loads the layout and calls bindViews. bindViews applies
 * PermissionColors to the card, header, message and buttons, wires both buttons to run their
 * callback and then dismiss, and finally calls show() and applies a wrap-content window size. The
 * internal constructor of PermissionColors turns HCSystemAlertsTheme values into colour ints
 * through ResourceUtils.resolveColor.
 */
package com.synevik.library.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCSystemAlertsTheme
import com.synevik.library.utils.android.ResourceUtils

/**
 * Creating an instance already shows it, because bindViews ends with show().
 */
class PermissionsDialog
constructor(
    context: Context,
    private val message: String?,
    private val themeModel: PermissionColors,
    private val onOk: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_hc_attachment_permissions)
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindViews()
    }

    private fun bindViews() {
        // Copying the current window attributes means only the width and height change when lp is
        // assigned back.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window?.attributes)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        findViewById<CardView>(R.id.dialog_container).setCardBackgroundColor(themeModel.backgroundColor)
        findViewById<View>(R.id.dialog_header).setBackgroundColor(themeModel.headerColor)

        val contentTextView = findViewById<TextView>(R.id.content)
        contentTextView.setTextColor(themeModel.messageTextColor)
        contentTextView.setText(message)

        val cancelButton = findViewById<AppCompatButton>(R.id.btn_close)
        cancelButton.setTextColor(themeModel.cancelButtonTextColor)
        // Button labels come from string resources, unlike MessageDialog, where the caller
        // supplies them.
        cancelButton.setText(R.string.hc_permissions_cancel)
        cancelButton.setOnClickListener {
            onCancel?.invoke()
            // dismiss() does not fire a cancel listener; a back press still cancels the dialog
            // because setCancelable(true) is set.
            dismiss()
        }

        val okButton = findViewById<AppCompatButton>(R.id.btn_ok)
        okButton.setTextColor(themeModel.acceptButtonTextColor)
        okButton.setText(R.string.hc_permissions_ok)
        okButton.setOnClickListener {
            onOk?.invoke()
            dismiss()
        }

        show()
        // The wrap-content size is applied by reassigning the window attributes once the dialog is
        // showing.
        window?.attributes = lp
    }

    // Holds final colour ints that bindViews applies directly.
    class PermissionColors
    constructor(
        val headerColor: Int,
        val backgroundColor: Int,
        val messageTextColor: Int,
        val acceptButtonTextColor: Int,
        val cancelButtonTextColor: Int
    ) {
        // Resolves each theme entry against ctx, so a caller outside the library must pass
        // ready-made ints to the public constructor.
        internal constructor(ctx: Context, dialogTheme: HCSystemAlertsTheme): this(
            headerColor                 = ResourceUtils.resolveColor(ctx, dialogTheme.headerColor),
            backgroundColor             = ResourceUtils.resolveColor(ctx, dialogTheme.backgroundColor),
            messageTextColor            = ResourceUtils.resolveColor(ctx, dialogTheme.messageTextColor),
            acceptButtonTextColor       = ResourceUtils.resolveColor(ctx, dialogTheme.acceptButtonTextColor),
            cancelButtonTextColor       = ResourceUtils.resolveColor(ctx, dialogTheme.cancelButtonTextColor)
        )
    }
}
