/*
 * Defines five fixed message positions, one of them NONE.
 */
package com.synevik.library.chat.menu

enum class MessagePosition {
    NONE, FIRST, MIDDLE, LAST, SINGLE
}
