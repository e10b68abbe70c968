/*
 * Builds the menu item lists for a chat message, for attachment picking and for ending a chat.
 * Each function returns a new list of MenuItem2.createItem results, and the message menu takes its
 * actions from the first MessageViewType check that matches.
 */
package com.synevik.library.chat.menu

import com.synevik.library.menu.MenuItem2

fun buildMessageMenu(
    type: MessageViewType,
    isEditable: Boolean,
    isDebug: Boolean
): List<MenuItem2> {
    val result = mutableListOf<MenuItem2>()
    // Only the first matching branch runs; a type that matches none gets no content actions, only
    // DEBUG when isDebug is set.
    if (type.isText()) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.COPY))
        if (isEditable) {
            result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.EDIT))
        }
    } else if (type.isFile()) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.COPY))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_LINK))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.SHARE_FILE))
    } else if (type.isImage()) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.COPY))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_LINK))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.SHARE_FILE))
    } else if (type.isVideo()) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.COPY))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_LINK))
    } else if (type.isKnowledgeBase()) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.COPY_LINK))
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_LINK))
    }

    if (isDebug) {
        result.add(MenuItem2.createItem(MenuItem2.MenuItemAction.DEBUG))
    }

    // Keeps the first item for each action, so no action appears twice; a text message with
    // isDebug yields COPY, EDIT, DEBUG.
    return result
        .distinctBy { it.action }
}

fun attachmentPickerMenu(): List<MenuItem2> {
    return arrayOf(
        MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_IMAGE_PICKER),
        MenuItem2.createItem(MenuItem2.MenuItemAction.OPEN_FILE_PICKER),
    ).toList()
}

/**
 * Returns an empty list when showEndChat is false.
 */
fun endChatMenu(showEndChat: Boolean): List<MenuItem2> {
    return mutableListOf<MenuItem2>().apply {
        if (showEndChat) {
            add(MenuItem2.createItem(MenuItem2.MenuItemAction.END_CHAT))
        }
    }
}
