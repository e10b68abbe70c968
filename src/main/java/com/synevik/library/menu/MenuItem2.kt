package com.synevik.library.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.synevik.library.R

/**
 * One row of a bottom menu: the action it stands for, with either a fixed title or a string
 * resource resolved when the menu is shown. Rows built by id (departments) carry the id.
 */
class MenuItem2(
    val id: Int,
    val action: MenuItemAction,
    @DrawableRes val icon: Int?,
    val title: String?,
    @StringRes val titleRes: Int = 0
) {
    /**
     * The titleRes and icon here are copied into rows built by createItem.
     */
    enum class MenuItemAction(@StringRes val titleRes: Int, @DrawableRes val icon: Int?) {
        COPY(R.string.hc_menu_copy, null),
        EDIT(R.string.hc_menu_edit, null),
        OPEN_LINK(R.string.hc_menu_open_link, null),
        SHARE_FILE(R.string.hc_menu_share_file, null),
        COPY_LINK(R.string.hc_menu_copy_link, null),
        DEBUG(R.string.hc_menu_debug, null),
        OPEN_IMAGE_PICKER(R.string.hc_menu_photo, R.drawable.hc_image_placeholder),
        OPEN_FILE_PICKER(R.string.hc_menu_document, R.drawable.ic_hc_attach_file),
        END_CHAT(R.string.hc_menu_end_chat, R.drawable.ic_hc_close),

        /** A row built from caller data (newItem), not from a fixed action. */
        ITEM(0, null)
    }

    companion object {
        /**
         * The id is the action's ordinal, so reordering the enum changes the ids of built-in rows.
         */
        fun createItem(action: MenuItemAction): MenuItem2 =
            MenuItem2(action.ordinal, action, action.icon, null, action.titleRes)
    }

    object MenuItemFactory {
        /**
         * A caller's row keeps the caller's id and has titleRes 0, so a null title shows as empty
         * text.
         */
        fun newItem(id: Int, @DrawableRes icon: Int?, title: String?): MenuItem2 =
            MenuItem2(id, MenuItemAction.ITEM, icon, title)
    }
}
