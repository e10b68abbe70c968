package com.synevik.library.menu

/** What a bottom menu shows: an optional title line above its rows. */
class MenuData private constructor(val title: String?, val items: List<MenuItem2>) {

    class Builder {
        private var title: String? = null
        /**
         * With no items the sheet shows only the title, or stays empty.
         */
        private var items: List<MenuItem2> = emptyList()

        fun setTitle(title: String?) = apply { this.title = title }
        fun setItems(items: List<MenuItem2>) = apply { this.items = items }
        fun build() = MenuData(title, items)
    }
}

interface OnMenuItemSelectedListener {
    fun onItemSelected(itemId: Int, action: MenuItem2.MenuItemAction)
}
