package com.ta.ak.caltario.activity

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * The walk over every shown window that a user taps through: each shown view with a click listener must
 * be larger than 0 x 0 and show a text, an image or a background (itself or in a child), and each shown
 * input field must be larger than 0 x 0. The walk runs each time the main looper goes idle, after the
 * screens laid out; a view found wrong stays a finding until a later walk finds it right.
 */
object ShownControls {
    /**
     * Keyed by view, so a later walk that finds the view right removes its entry. The insertion
     * order is the report's order.
     */
    private val findings = LinkedHashMap<View, String>()

    fun watch() {
        findings.clear()
        // Returning true keeps the handler registered for every idle. myQueue is the calling
        // thread's queue, here the main thread during onCreate.
        Looper.myQueue().addIdleHandler { walkAll(); true }
    }

    /** Fails with what stayed wrong (as the last walk after layout found it). */
    fun check() {
        // Identical messages, for example from the same control in two windows, are reported once.
        if (findings.isNotEmpty()) throw AssertionError("controls a user can't see or tap:\n" + findings.values.distinct().joinToString("\n"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        // The hidden window manager list holds every attached window root, dialogs and popups
        // included. It is copied so a window added during a walk does not change the list being
        // read.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return ArrayList(views)
    }

    private fun walkAll() {
        // Windows not shown or not yet laid out are skipped. Their earlier findings stay until a
        // walk reaches them again.
        for (root in roots()) if (root.isShown && root.width > 0 && root.height > 0) walk(root, root)
    }

    private fun walk(root: View, v: View) {
        // A view that is not visible is skipped with its whole subtree. Findings already recorded
        // for those views are kept.
        if (v.visibility != View.VISIBLE) return
        val wrong = when {
            name(v) == "touch_outside" -> null // the bottom sheet's own dismiss area around the sheet, clear by design
            // The input-field size check comes first, so a 0 x 0 field with a click listener is
            // reported as an input field.
            v is EditText && (v.width == 0 || v.height == 0) -> "input field ${v.width}x${v.height}"
            v.hasOnClickListeners() && (v.width == 0 || v.height == 0) -> "control ${v.width}x${v.height}"
            v.hasOnClickListeners() && !shows(v) -> "control shows nothing"
            else -> null
        }
        // Tab-separated so the owning screen lines up in the report.
        if (wrong != null) findings[v] = "${owner(root)}\t${name(v)} (${v.javaClass.simpleName}) in ${parents(v)}: $wrong"
        else findings.remove(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(root, v.getChildAt(i))
    }

    /**
     * A child only counts when it is itself visible and larger than 0 x 0, so a hidden or
     * collapsed label does not make its parent count as showing something.
     */
    private fun shows(v: View): Boolean = v.visibility == View.VISIBLE && v.width > 0 && v.height > 0 && (v.background != null
        || v is TextView && (v.text.isNotEmpty() || v.compoundDrawables.any { it != null })
        || v is CompoundButton && v.buttonDrawable != null
        || v is ImageView && v.drawable != null
        || v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })

    private fun owner(root: View): String {
        var v: View? = root
        while (v != null) {
            var c = v.context
            // Themed or dialog contexts wrap the activity; unwrapping stops at the first Activity.
            while (c is ContextWrapper && c !is Activity) c = c.baseContext
            // "/root class" marks a window other than the activity's own decor view, such as a
            // dialog or popup.
            if (c is Activity) return c.javaClass.simpleName + if (c.window.decorView === root) "" else "/" + root.javaClass.simpleName
            // The root's own context may not lead to an activity, so the walk tries each first
            // child down the tree.
            v = (v as? ViewGroup)?.takeIf { it.childCount > 0 }?.getChildAt(0)
        }
        return root.javaClass.simpleName
    }

    /**
     * "-" for views without an id. "#id" for ids that have no resource entry, such as generated
     * ones.
     */
    private fun name(v: View): String = if (v.id == View.NO_ID) "-" else try {
        v.resources.getResourceEntryName(v.id)
    } catch (e: Resources.NotFoundException) {
        "#" + v.id
    }

    private fun parents(v: View): String {
        val names = ArrayList<String>()
        var p = v.parent
        // At most four ancestors, nearest first, joined with "<".
        while (p is View && names.size < 4) {
            names.add(name(p))
            p = p.parent
        }
        return names.joinToString("<")
    }
}
