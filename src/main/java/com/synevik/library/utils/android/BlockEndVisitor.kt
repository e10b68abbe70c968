package com.synevik.library.utils.android

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.SoftLineBreak

/**
 * Delegates every soft line break to visitor.forceNewLine().
 */
object BlockEndVisitor : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        visitor.forceNewLine()
    }
}
