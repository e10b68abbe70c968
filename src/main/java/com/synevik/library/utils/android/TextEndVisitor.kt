/*
 * Renders every markdown soft line break as a forced new line; Context.loadMarkdownText registers
 * it.
 */
package com.synevik.library.utils.android

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.SoftLineBreak

object TextEndVisitor : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        visitor.forceNewLine()
    }
}
