/*
 * Splits text into an ordered list of MessageBlocks, each tagged with a MessageViewType. Every
 * rule's matches add their start and end as cut points. The text between each pair of neighbouring
 * cut points becomes a trimmed block. A block gets a rule's type only when its bounds equal a
 * match exactly; otherwise it gets defaultType. Blank blocks are dropped.
 */
package com.synevik.library.linkify

import com.synevik.library.chat.menu.MessageBlock
import com.synevik.library.chat.menu.MessageViewType
import java.util.regex.Pattern

class TypeClassifier {

    private val rules = mutableListOf<ClassifierRule>()
    private var defaultType = MessageViewType.NONE

    fun addRule(pattern: Pattern, type: MessageViewType): TypeClassifier {
        rules.add(ClassifierRule(pattern, type))
        return this
    }

    fun setDefaultType(type: MessageViewType): TypeClassifier {
        defaultType = type
        return this
    }

    fun classify(editable: CharSequence): List<MessageBlock> {
        val spans = mutableMapOf<IntRange, MessageViewType>()
        // Zero is always a cut point, so any text before the first match becomes a block of its
        // own.
        val breaks = sortedSetOf(0)

        rules.forEach { rule ->
            val matcher = rule.pattern.matcher(editable)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                breaks.add(start)
                breaks.add(end)
                // When two rules match the same range, the rule added later sets the type.
                spans[start..end] = rule.type
            }
        }

        // Example: "abc" with a match ending at 3 gives breaks {0, 3}. Since the last break is
        // already 3, nothing more is added.
        if (breaks.last() != editable.length) {
            breaks.add(editable.length)
        }

        val result = mutableListOf<MessageBlock>()
        for (p in breaks.zipWithNext()) {
            val s = editable.substring(p.first until p.second)
            val str = s.trim().toString()
            // Where matches overlap, the extra cuts produce pieces that equal no match range, so
            // those pieces fall back to defaultType.
            val type = spans[p.first..p.second] ?: defaultType
            result.add(MessageBlock(str, type))
        }
        return result.filter { it.value.isNotBlank() && !"([\\\\n]*)".toRegex().matches(it.value) }
    }

    inner class ClassifierRule(
            val pattern: Pattern,
            val type: MessageViewType
    )


}
