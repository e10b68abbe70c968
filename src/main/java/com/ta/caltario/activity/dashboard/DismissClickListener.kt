/*
 * Stateless dialog button listener that only dismisses; the private constructor leaves the one
 * companion instance to be shared.
 */
package com.ta.caltario.activity.dashboard

import android.content.DialogInterface

internal class DismissClickListener private constructor():
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val instance: DismissClickListener = DismissClickListener()
    }
}
