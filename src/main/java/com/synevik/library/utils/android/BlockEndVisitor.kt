package com.synevik.library.utils.android

import io.noties.markwon.MarkwonVisitor
import s.b.b.u

/**
 * Delegates every u node to visitor.m().
 */
internal object BlockEndVisitor : MarkwonVisitor.NodeVisitor<u> {
    override fun visit(visitor: MarkwonVisitor, node: u) {
        visitor.m()
    }
}
