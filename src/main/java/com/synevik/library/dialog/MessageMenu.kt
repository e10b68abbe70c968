/*
 * Opens a BottomMenu for a MenuData, styled either from an HCTheme or from explicit colours and
 * typefaces. Every function returns silently when the receiver Context is null. showMenu
 * configures the builder itself with title colour and title typeface. showThemedMenu derives the
 * same theme values but passes them through showMenuWithStyle, which sets summary colour and
 * summary typeface instead. Both theme-based variants share one icon-colour rule.
 */
package com.synevik.library.dialog

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.menu.BottomMenu
import com.synevik.library.menu.MenuData
import com.synevik.library.menu.OnMenuItemSelectedListener

internal fun Context?.showMenu(
    menuData: MenuData,
    theme: HCTheme,
    listener: OnMenuItemSelectedListener
) {
    // With a null context nothing is shown and the listener is never called.
    this ?: return

    // A theme with a custom main colour tints the icons with that colour; otherwise the
    // message-area icon colour is used.
    val iconColor =
        if (theme.usesCustomMainColor())
            theme.mainColor
        else
            theme.messageArea.messageMenuIconColor
    // The loaded typefaces are nullable and are handed to the builder as they are.
    val itemTypeface = ResourcesCompat.getFont(this, R.font.avenir_regular)
    val titleTypeface = ResourcesCompat.getFont(this, R.font.avenir_demi)

    BottomMenu.Builder(this)
        .apply {
            menu = menuData
            titleColor = theme.messageArea.messageMenuSummaryTextColor
            itemTextColor = theme.messageArea.messageMenuTextColor
            // The this. prefix targets the builder property, which the local val of the same name
            // would otherwise shadow.
            this.iconColor = iconColor
            backgroundColor = theme.messageArea.messageMenuBackgroundColor
            this.itemTypeface = itemTypeface
            this.titleTypeface = titleTypeface
            this.listener = listener
        }
        .build()
        .show()
}

internal fun Context?.showThemedMenu(
    menuData: MenuData,
    theme: HCTheme,
    listener: OnMenuItemSelectedListener
) {
    this ?: return

    // This is the same theme value that showMenu assigns to titleColor; here it goes to the
    // builder's summaryColor.
    val summaryColor = theme.messageArea.messageMenuSummaryTextColor
    val itemTextColor = theme.messageArea.messageMenuTextColor
    val iconColor =
        if (theme.usesCustomMainColor())
            theme.mainColor
        else
            theme.messageArea.messageMenuIconColor
    val backgroundColor = theme.messageArea.messageMenuBackgroundColor
    val itemTypeface = ResourcesCompat.getFont(this, R.font.avenir_regular)
    val titleTypeface = ResourcesCompat.getFont(this, R.font.avenir_demi)

    showMenuWithStyle(
        menuData,
        summaryColor,
        itemTextColor,
        iconColor,
        backgroundColor,
        itemTypeface,
        titleTypeface,
        listener
    )
}

/**
 * The lowest-level variant takes resolved colour ints and typefaces, so a menu can be styled
 * without an HCTheme.
 */
internal fun Context?.showMenuWithStyle(
    menuData: MenuData,
    summaryColor: Int,
    itemTextColor: Int,
    iconColor: Int,
    backgroundColor: Int,
    itemTypeface: Typeface?,
    summaryTypeface: Typeface?,
    listener1: OnMenuItemSelectedListener
) {
    this ?: return

    BottomMenu.Builder(this)
        .apply {
            menu = menuData
            // This sets summaryColor and summaryTypeface, unlike showMenu, which sets titleColor
            // and titleTypeface.
            this.summaryColor = summaryColor
            this.itemTextColor = itemTextColor
            this.iconColor = iconColor
            this.backgroundColor = backgroundColor
            this.itemTypeface = itemTypeface
            this.summaryTypeface = summaryTypeface
            this.listener = listener1
        }
        .build()
        .show()
}
