package com.synevik.library.utils.android

import io.noties.markwon.MarkwonVisitor
import s.b.b.u

/**
 * Same body as BlockEndVisitor, registered separately for the Spanned rendering path.
 */
internal object TextEndVisitor : MarkwonVisitor.NodeVisitor<u> {
    override fun visit(visitor: MarkwonVisitor, node: u) {
        visitor.m()
    }
}
